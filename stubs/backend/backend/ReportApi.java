/*
 * Registers the daily-report, library and child-report routes on the BackendServer, each reading
 * or writing records in the shared Store: report entries are grouped by day, newest day first, and
 * sending a day's report records a reportSent mark that the listing then shows as currentStatus 1.
 * Playlist and book records are returned in the shapes of a video search answer and a Books API
 * answer. The child report is built as an HTML page, stored as a file and returned as a URL.
 * loadBooks and loadPlaylists fill the library from the initial data, giving each record a new id.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static backend.BackendServer.bad;
import static backend.Store.need;
import static backend.Store.str;

/**
 * Backend stand-in, daily reports: a child's report entries by day, sending a day's report to the
 * parents, absences, approval resubmission, the books/songs/videos library (playlists from the
 * initial data) and the report views of a child.
 */
final class ReportApi {
    private ReportApi() {
    }

    static final String PLAYLIST = "playlist";
    static final String BOOK = "book";

    static void register(BackendServer s) {
        Store st = s.store;

        // The child's report entries between two days, one GetReportBeanNetReturns per day.
        s.on("GET", "dailyReports", r -> {
            Store.User u = r.user();
            Store.Child c = SchoolApi.visibleChild(st, u, r.needQ("enrollment_id"));
            String from = NoteApi.day(r.q("from_date", "date"));
            String to = NoteApi.day(r.q("to_date", "date"));
            Map<String, List<JsonObject>> byDay = new TreeMap<>((a, b) -> b.compareTo(a));
            for (JsonObject n : st.records(NoteApi.NOTE).values()) {
                if (NoteApi.isObservation(n) || "Class_Portfolio".equals(str(n, "type")) || "Program_Portfolio".equals(str(n, "type"))) continue;
                if (!Store.list(n, "children").contains(c.id) || !NoteApi.inRange(n, from, to)) continue;
                if ("BOOK_VIDEO".equals(str(n, "type")) && !"true".equalsIgnoreCase(r.q("video_book"))) continue;
                byDay.computeIfAbsent(str(n, "create_at").substring(0, 10), k -> new ArrayList<>()).add(n);
            }
            JsonArray out = new JsonArray();
            for (Map.Entry<String, List<JsonObject>> e : byDay.entrySet()) {
                JsonArray notes = new JsonArray();
                e.getValue().sort((a, b) -> str(b, "create_at").compareTo(str(a, "create_at")));
                for (JsonObject n : e.getValue()) notes.add(NoteApi.noteJson(st, n));
                JsonObject report = new JsonObject();
                report.addProperty("create_at", e.getKey());
                report.addProperty("name", c.name());
                report.addProperty("notes_count", notes.size());
                report.addProperty("currentStatus", st.record("reportSent", c.id + ":" + e.getKey()) != null ? 1 : 0);
                JsonObject day = new JsonObject();
                day.add("notes", notes);
                day.add("report", report);
                out.add(day);
            }
            return out;
        });
        // enrollment_id and date: the day's report goes to the child's parents. A note body
        // (type, Children, ...): an absence entry.
        s.on("POST", "dailyreports/send", r -> {
            Store.User u = r.user();
            JsonObject b = r.obj();
            if (str(b, "enrollment_id") != null) {
                Store.Child c = SchoolApi.visibleChild(st, u, str(b, "enrollment_id"));
                String day = NoteApi.day(str(b, "date"));
                need(day, "date");
                int entries = 0;
                for (JsonObject n : st.records(NoteApi.NOTE).values()) {
                    if (!NoteApi.isObservation(n) && Store.list(n, "children").contains(c.id) && NoteApi.inRange(n, day, day)) entries++;
                }
                if (entries == 0) throw bad("21102", "There is no report for this day");
                int sent = 0;
                for (String pid : c.parentIds) {
                    Store.User p = st.user(pid);
                    if (p == null) continue;
                    st.send(p.login(), "Daily report of " + c.name() + " for " + day + ": " + entries + " entries");
                    AccountApi.push(st, p.id, "Daily report of " + c.name() + " for " + day);
                    sent++;
                }
                if (sent == 0) throw bad("21105", c.name() + " has no parents to send the report to");
                JsonObject mark = new JsonObject();
                mark.addProperty("id", c.id + ":" + day);
                st.put("reportSent", mark);
                return Store.ok();
            }
            List<String> children = Store.list(b, "Children", "children");
            if (children.isEmpty()) throw bad("10001", "Missing field: Children");
            need(str(b, "type"), "type");
            JsonObject n = new JsonObject();
            n.addProperty("id", Store.newId());
            n.addProperty("user_id", u.id);
            NoteApi.fillNote(st, u, n, b, true);
            st.put(NoteApi.NOTE, n);
            return NoteApi.reportResult(n);
        });
        // Rejected report entries go back to approval with the teacher's reason.
        s.on("POST", "dailyReports/resubmit", r -> {
            Store.User u = r.user();
            JsonObject b = r.obj();
            List<String> ids = Store.list(b, "noteIds");
            if (ids.isEmpty()) throw bad("10001", "Missing field: noteIds");
            for (String id : ids) {
                JsonObject n = NoteApi.visibleNote(st, u, id);
                n.addProperty("approve_status", "PENDING");
                n.addProperty("approve_description", str(b, "approveDescription"));
            }
            return Store.ok();
        });

        // The library of playlists (songs, books, videos) and their items; type asks for the song
        // screen's playlists ("media") or the video story books ("book").
        s.on("GET", "medias/search/popular", r -> {
            r.user();
            JsonArray out = new JsonArray();
            int i = 0;
            for (JsonObject p : st.records(PLAYLIST).values()) {
                if (r.q("type") != null && !r.q("type").equals(str(p, "type") == null ? "media" : str(p, "type"))) continue;
                JsonObject o = new JsonObject();
                o.addProperty("id", str(p, "id"));
                o.addProperty("category", str(p, "category"));
                o.addProperty("img", str(p, "img"));
                JsonArray ids = new JsonArray();
                ids.add(str(p, "id"));
                o.add("playlist_ids", ids);
                o.add("playlistIds", ids.deepCopy());
                o.addProperty("sortIndex", i++);
                o.addProperty("videoSize", p.getAsJsonArray("videos").size());
                o.add("languages", p.has("languages") ? p.get("languages") : new JsonArray());
                out.add(o);
            }
            return out;
        });
        BackendServer.Handler items = r -> {
            r.user();
            JsonArray out = new JsonArray();
            for (String id : r.needQ("playlistIds").split(",")) {
                JsonObject p = st.record(PLAYLIST, id.trim());
                if (p == null) throw BackendServer.notFound("Playlist");
                for (JsonElement e : p.getAsJsonArray("videos")) out.add(videoJson(e.getAsJsonObject()));
            }
            return out;
        };
        s.on("GET", "medias/playlistItems", items);
        s.on("GET", "medias/playlistItems/multilingual", items);
        // Book search (the app's server answers for the Books API): the library's books whose title,
        // authors or ISBN hold the words asked for, as Books API volumes.
        s.on("GET", "google/books/volumes", r -> {
            r.user();
            String q = r.needQ("q").toLowerCase();
            JsonArray volumes = new JsonArray();
            for (JsonObject b : st.records(BOOK).values()) {
                String text = (str(b, "title") + " " + b.get("authors") + " " + str(b, "isbn")).toLowerCase();
                if (!text.contains(q)) continue;
                JsonObject info = new JsonObject();
                info.addProperty("title", str(b, "title"));
                info.add("authors", b.has("authors") ? b.get("authors") : new JsonArray());
                info.addProperty("description", str(b, "description"));
                JsonObject isbn = new JsonObject();
                isbn.addProperty("type", "ISBN_13");
                isbn.addProperty("identifier", str(b, "isbn"));
                JsonArray ids = new JsonArray();
                ids.add(isbn);
                info.add("industryIdentifiers", ids);
                JsonObject volume = new JsonObject();
                volume.addProperty("kind", "books#volume");
                volume.addProperty("id", str(b, "id"));
                volume.add("volumeInfo", info);
                volumes.add(volume);
            }
            JsonObject o = new JsonObject();
            o.addProperty("kind", "books#volumes");
            o.addProperty("totalItems", volumes.size());
            o.add("items", volumes);
            return o;
        });
        // Searches the library by title, description or channel.
        s.on("GET", "notes/book/video", r -> {
            r.user();
            String q = r.q("search", "isbn", "ahthor");
            JsonArray out = new JsonArray();
            for (JsonObject p : st.records(PLAYLIST).values()) {
                for (JsonElement e : p.getAsJsonArray("videos")) {
                    JsonObject v = e.getAsJsonObject();
                    String text = (str(v, "title") + " " + str(v, "description") + " " + str(v, "channelTitle")).toLowerCase();
                    if (q == null || text.contains(q.toLowerCase())) out.add(videoJson(v));
                }
            }
            return out;
        });

        // The activity a class report was made from (ClassDetailBean), titled by the entry's "Title" prop.
        s.on("GET", "notes/activity", r -> {
            Store.User u = r.user();
            JsonObject n = NoteApi.visibleNote(st, u, r.needQ("reportId"));
            JsonArray out = new JsonArray();
            List<String> domains = Store.list(n, "domains");
            if (domains.isEmpty()) domains.add(null);
            for (String d : domains) {
                JsonObject dom = d == null ? null : st.record(Frameworks.DOMAIN, d);
                JsonObject o = new JsonObject();
                JsonObject activity = new JsonObject();
                String title = str(n, "payload");
                for (JsonElement p : NoteApi.props(str(n, "props"))) {
                    if ("Title".equals(str(p.getAsJsonObject(), "meta_key"))) title = str(p.getAsJsonObject(), "meta_value");
                }
                activity.addProperty("title", title);
                List<String> media = Store.list(n, "medias");
                activity.addProperty("illustration", media.isEmpty() ? null : NoteApi.mediaUrl(st, media.get(0)));
                o.add("activity", activity);
                o.addProperty("domainName", dom == null ? null : str(dom, "name"));
                o.addProperty("domainAbbr", dom == null ? null : str(dom, "abbreviation"));
                out.add(o);
            }
            return out;
        });
        // A child's portfolio report as a page this server serves (HtmlBean).
        s.on("GET", "reports/child/report/html", r -> {
            Store.User u = r.user();
            Store.Child c = SchoolApi.visibleChild(st, u, r.needQ("childId"));
            StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                    .append(esc(c.name())).append("</title></head><body><h1>").append(esc(c.name())).append("</h1>");
            if (r.q("alias") != null) html.append("<h2>").append(esc(r.q("alias"))).append("</h2>");
            html.append("<ul>");
            for (JsonObject sc : st.records(ScoreApi.SCORE).values()) {
                if (!c.id.equalsIgnoreCase(str(sc, "studentId"))) continue;
                JsonObject m = st.record(Frameworks.DOMAIN, str(sc, "domainId"));
                html.append("<li>").append(esc(m == null ? "" : str(m, "abbreviation") + " " + str(m, "name")))
                        .append(": ").append(esc(str(sc, "levelName"))).append("</li>");
            }
            html.append("</ul><h2>Notes</h2><ul>");
            for (JsonObject n : ScoreApi.childNotes(st, c, null, null)) {
                html.append("<li>").append(esc(str(n, "create_at").substring(0, 10))).append(" ").append(esc(str(n, "payload"))).append("</li>");
            }
            html.append("</ul></body></html>");
            Store.FileItem f = st.addFile("report.html", "text/html;charset=utf-8", html.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            JsonObject o = new JsonObject();
            o.addProperty("url", Store.fileUrl(r, f));
            JsonObject child = new JsonObject();
            child.addProperty("displayName", c.name());
            o.add("child", child);
            return o;
        });
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A library item in the shape of a video search answer (VideoBean.getVideoBeanForJson). */
    private static JsonObject videoJson(JsonObject v) {
        JsonObject o = new JsonObject();
        o.add("type", NoteApi.strings(Store.list(v, "type")));
        o.addProperty("duration", str(v, "duration"));
        o.addProperty("extEmbedCode", str(v, "extEmbedCode"));
        JsonObject snippet = new JsonObject();
        snippet.addProperty("title", str(v, "title"));
        snippet.addProperty("description", str(v, "description"));
        snippet.addProperty("channelTitle", str(v, "channelTitle") == null ? "" : str(v, "channelTitle"));
        snippet.addProperty("publishedAt", str(v, "publishedAt"));
        JsonObject resource = new JsonObject();
        resource.addProperty("videoId", str(v, "videoId"));
        snippet.add("resourceId", resource);
        // Every size a video service gives, all from the one thumbnail of the initial data.
        JsonObject thumbs = new JsonObject();
        for (Object[] size : THUMBNAILS) {
            JsonObject t = new JsonObject();
            t.addProperty("url", str(v, "thumbnail") == null ? "" : str(v, "thumbnail"));
            t.addProperty("width", (Integer) size[1]);
            t.addProperty("height", (Integer) size[2]);
            thumbs.add((String) size[0], t);
        }
        snippet.add("thumbnails", thumbs);
        o.add("snippet", snippet);
        o.addProperty("language", str(v, "language"));
        return o;
    }

    private static final Object[][] THUMBNAILS = {{"default", 120, 90}, {"medium", 320, 180}, {"high", 480, 360},
            {"standard", 640, 480}, {"maxres", 1280, 720}};

    /**
     * Initial data "playlists": [{"category","type":"media" (songs, the default) or "book","img",
     * "languages":[..],"videos":[{"title","videoId","channelTitle","description","thumbnail",
     * "duration":"PT3M20S","type":["Song"],"publishedAt":"2019-03-02T10:00:00.000Z",
     * "language":"English"}]}]; a video without publishedAt is published when loaded.
     * Initial data "books" (loadBooks): [{"title","authors":[..],"description","isbn"}].
     */
    static void loadBooks(Store st, JsonArray books) {
        for (JsonElement e : books) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            b.addProperty("id", Store.newId());
            st.put(BOOK, b);
        }
    }

    static void loadPlaylists(Store st, JsonArray playlists) {
        for (JsonElement e : playlists) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            p.addProperty("id", Store.newId());
            if (!p.has("videos")) p.add("videos", new JsonArray());
            for (JsonElement v : p.getAsJsonArray("videos")) {
                if (str(v.getAsJsonObject(), "publishedAt") == null) {
                    v.getAsJsonObject().addProperty("publishedAt", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString());
                }
            }
            st.put(PLAYLIST, p);
        }
    }
}
