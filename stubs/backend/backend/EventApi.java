/*
 * Registers the event endpoints and keeps each event as a JSON record under "event". Each record
 * holds an "rsvps" object keyed by child id and a "reads" array of user ids. fill validates a
 * request body and turns its times into the TIME form through time(), so string comparison orders
 * them. It also checks that the named classes, children and media exist for the caller, and it
 * needs at least one class or child. visibleEvents gives the caller's own events plus non-draft
 * events that touch one of the caller's classes, and ownEvent further limits changes to the
 * creator or an owner of the same agency. invitedChildren falls back to the active children of the
 * named classes, and counts, votes, detail and the results sheet are all computed from it.
 * Publishing, changing or deleting a non-draft event pushes a note to the invited classes'
 * teachers and the children's parents. rsvp records a parent's answer and notifies the event's
 * creator.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import javax.imageio.ImageIO;

import static backend.BackendServer.bad;
import static backend.Store.bool;
import static backend.Store.TIME;
import static backend.Store.need;
import static backend.Store.str;

/**
 * Backend stand-in, events: teachers' events for classes and children, their media and files,
 * the parents' RSVPs (as the parents' app would report them), reminders, check-in codes shown as
 * an image, time conflicts and the results sheet.
 */
final class EventApi {
    private EventApi() {
    }

    static final String EVENT = "event";

    static void register(BackendServer s) {
        Store st = s.store;

        s.on("GET", "events/list/teacher/move", r -> {
            Store.User u = r.user();
            String centerId = r.q("centerId");
            String groupId = r.q("groupId");
            String search = r.q("search");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject e : visibleEvents(st, u)) {
                if (groupId != null && !invitedGroups(st, e).contains(groupId.toUpperCase())) continue;
                if (centerId != null && !centersOf(st, e).contains(centerId.toUpperCase())) continue;
                if (search != null && !String.valueOf(str(e, "name")).toLowerCase().contains(search.toLowerCase())) continue;
                found.add(e);
            }
            found.sort((a, b) -> String.valueOf(str(b, "from")).compareTo(String.valueOf(str(a, "from"))));
            int size = parse(r.q("pageSize"), 20);
            int page = Math.max(1, parse(r.q("pageNum"), 1));
            JsonArray out = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) out.add(listItem(st, u, found.get(i)));
            return out;
        });
        s.on("POST", "events", r -> {
            Store.User u = r.user();
            JsonObject e = new JsonObject();
            e.addProperty("id", Store.newId());
            e.addProperty("userId", u.id);
            e.addProperty("agencyId", st.agencyOf(u).id);
            e.addProperty("createTime", Store.now());
            e.addProperty("checkInCode", st.uniqueCode());
            e.add("rsvps", new JsonObject());
            e.add("reads", new JsonArray());
            markRead(e, u.id);
            fill(st, u, e, r.obj());
            st.put(EVENT, e);
            if (!bool(e, "draft", false)) notifyInvited(st, u, e, "New event: " + str(e, "name"));
            return uploadResponse(e);
        });
        s.on("PUT", "events/{id}", r -> {
            Store.User u = r.user();
            JsonObject e = ownEvent(st, u, r.p("id"));
            boolean wasDraft = bool(e, "draft", false);
            fill(st, u, e, r.obj());
            if (!bool(e, "draft", false)) notifyInvited(st, u, e, (wasDraft ? "New event: " : "Event changed: ") + str(e, "name"));
            return uploadResponse(e);
        });
        s.on("DELETE", "events/{id}", r -> {
            Store.User u = r.user();
            JsonObject e = ownEvent(st, u, r.p("id"));
            st.records(EVENT).remove(str(e, "id"));
            if (!bool(e, "draft", false)) notifyInvited(st, u, e, "Event cancelled: " + str(e, "name"));
            JsonObject o = new JsonObject();
            o.addProperty("isSuccess", true);
            return o;
        });
        s.on("GET", "events/{id}", r -> {
            Store.User u = r.user();
            JsonObject e = visibleEvent(st, u, r.p("id"));
            if ("true".equalsIgnoreCase(r.q("read"))) markRead(e, u.id);
            return detail(st, r, u, e);
        });
        s.on("GET", "events/notify", r -> {
            Store.User u = r.user();
            boolean unread = false;
            for (JsonObject e : visibleEvents(st, u)) {
                if (!bool(e, "draft", false) && !read(e, u.id)) unread = true;
            }
            JsonObject o = new JsonObject();
            o.addProperty("eventOpen", true);
            o.addProperty("notify", unread);
            o.addProperty("add", true);
            return o;
        });
        // Other events of the user's agency at the same time.
        s.on("GET", "events/conflict", r -> {
            Store.User u = r.user();
            String from = time(r.needQ("from"));
            String to = time(r.needQ("to"));
            String self = r.q("eventId");
            JsonArray conflicts = new JsonArray();
            for (JsonObject e : visibleEvents(st, u)) {
                if (self != null && self.equalsIgnoreCase(str(e, "id")) || bool(e, "draft", false)) continue;
                if (str(e, "from").compareTo(to) < 0 && from.compareTo(str(e, "to")) < 0) {
                    JsonObject c = new JsonObject();
                    c.addProperty("name", str(e, "name"));
                    c.addProperty("from", str(e, "from"));
                    c.addProperty("to", str(e, "to"));
                    conflicts.add(c);
                }
            }
            JsonObject o = new JsonObject();
            o.add("conflictEvents", conflicts);
            return o;
        });
        // Reminders to the parents of the given children (or of all invited children).
        s.on("POST", "events/notice", r -> {
            Store.User u = r.user();
            JsonObject b = r.obj();
            JsonObject e = visibleEvent(st, u, str(b, "eventId"));
            List<String> ids = Store.list(b, "childrenIds");
            if (ids.isEmpty()) ids = new ArrayList<>(invitedChildren(st, e));
            int n = 0;
            for (String cid : ids) {
                Store.Child c = st.child(cid);
                if (c == null) continue;
                for (String pid : c.parentIds) {
                    Store.User p = st.user(pid);
                    if (p == null) continue;
                    String text = (str(b, "reminders") != null ? str(b, "reminders") + " " : "") + "Reminder: " + str(e, "name") + " at " + str(e, "from");
                    st.send(p.login(), text);
                    AccountApi.push(st, p.id, text);
                    n++;
                }
            }
            JsonObject o = Store.ok();
            o.addProperty("count", n);
            return o;
        });
        // A draft sent to the families (after the app checked its time) is published.
        s.on("GET", "events/sendEmailNotification", r -> {
            Store.User u = r.user();
            JsonObject e = ownEvent(st, u, r.needQ("eventId"));
            e.addProperty("draft", false);
            int n = 0;
            for (String cid : invitedChildren(st, e)) {
                Store.Child c = st.child(cid);
                if (c == null) continue;
                for (String pid : c.parentIds) {
                    Store.User p = st.user(pid);
                    if (p != null && p.email != null) {
                        st.send(p.email, "You are invited: " + str(e, "name") + ", " + str(e, "from") + " - " + str(e, "to"));
                        n++;
                    }
                }
            }
            JsonObject o = Store.ok();
            o.addProperty("count", n);
            return o;
        });
        // The check-in code image; with isSendEmail the user gets it by mail too.
        s.on("GET", "events/{id}/QRCode/pdf", r -> {
            Store.User u = r.user();
            JsonObject e = visibleEvent(st, u, r.p("id"));
            String url = checkInImage(st, r, e);
            if ("true".equalsIgnoreCase(r.q("isSendEmail"))) {
                String to = u.login();
                st.send(to, "Check-in code of " + str(e, "name") + ": " + str(e, "checkInCode") + " " + url);
            }
            JsonObject o = new JsonObject();
            o.addProperty("isSuccess", true);
            o.addProperty("url", url);
            return o;
        });
        // The RSVP results as a PDF sheet this server serves (the app saves and opens it as a PDF); the user gets the link by mail too.
        s.on("GET", "events/{id}/statistics/results", r -> {
            Store.User u = r.user();
            JsonObject e = visibleEvent(st, u, r.p("id"));
            String groupId = r.q("groupId");
            List<String> lines = new ArrayList<>();
            lines.add(str(e, "name") + ", " + str(e, "from") + " - " + str(e, "to"));
            lines.add("Class | Child | Parent | Relationship | Read | RSVP | Signed in | Feedback");
            JsonObject rsvps = e.getAsJsonObject("rsvps");
            for (String cid : invitedChildren(st, e)) {
                Store.Child c = st.child(cid);
                if (c == null || groupId != null && !groupId.equalsIgnoreCase(c.groupId)) continue;
                Store.Group g = st.groups.get(c.groupId);
                JsonObject rv = rsvps.has(c.id) ? rsvps.getAsJsonObject(c.id) : new JsonObject();
                lines.add(cell(g == null ? "" : g.name) + " | " + cell(c.name()) + " | " + cell(str(rv, "userName")) + " | "
                        + cell(str(rv, "relationship")) + " | " + bool(rv, "read", false) + " | " + cell(str(rv, "vote")) + " | "
                        + bool(rv, "signIn", false) + " | " + cell(str(rv, "feedBack")));
            }
            Store.FileItem f = st.addFile(str(e, "name") + ".pdf", "application/pdf", pdf(lines));
            JsonObject o = new JsonObject();
            o.addProperty("downloadUrl", Store.fileUrl(r, f));
            st.send(u.login(), "Results of " + str(e, "name") + ": " + Store.fileUrl(r, f));
            return o;
        });
    }

    /** Keeps a parent's answer for a child the event invites (BackendServer.rsvp). */
    static boolean rsvp(Store st, String eventId, String childId, String vote, boolean signIn, String feedBack) {
        JsonObject e = st.record(EVENT, eventId);
        Store.Child c = st.child(childId);
        if (e == null || c == null || !invitedChildren(st, e).contains(c.id)) return false;
        JsonObject rv = new JsonObject();
        Store.User p = c.parentIds.isEmpty() ? null : st.user(c.parentIds.iterator().next());
        rv.addProperty("userId", p == null ? null : p.id);
        rv.addProperty("userName", p == null ? null : p.name());
        rv.addProperty("relationship", "Parent");
        rv.addProperty("read", true);
        rv.addProperty("vote", vote);
        rv.addProperty("signIn", signIn);
        rv.addProperty("checkTime", signIn ? Store.now() : null);
        rv.addProperty("feedBack", feedBack);
        e.getAsJsonObject("rsvps").add(c.id, rv);
        AccountApi.push(st, str(e, "userId"), c.name() + ": " + vote + " to " + str(e, "name"));
        return true;
    }

    // -------------------------------------------------------------------------------------------

    private static int parse(String v, int dflt) {
        try {
            return v == null ? dflt : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static String cell(String v) {
        return v == null ? "" : v;
    }

    /** A one-page PDF showing the lines in Helvetica. */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 10 Tf 40 800 Td 14 TL");
        for (String line : lines) {
            text.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*");
        }
        text.append(" ET");
        byte[] content = text.toString().getBytes(StandardCharsets.ISO_8859_1);
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length + " >>\nstream\n" + new String(content, StandardCharsets.ISO_8859_1) + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(out.length());
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) out.append(String.format(Locale.US, "%010d 00000 n \n", off));
        out.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** A time of the request as yyyy-MM-dd HH:mm:ss.SSS. */
    static String time(String v) {
        need(v, "time");
        String t = v.trim().replace('T', ' ').replace("Z", "");
        for (String f : new String[]{TIME, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            SimpleDateFormat in = new SimpleDateFormat(f, Locale.US);
            in.setLenient(false);
            try {
                Date d = in.parse(t.length() > f.length() ? t.substring(0, f.length()) : t);
                return Store.format(d, TIME);
            } catch (ParseException ignored) {
                // try the next form
            }
        }
        throw bad("10012", "The time " + v + " is not valid");
    }

    private static void fill(Store st, Store.User u, JsonObject e, JsonObject b) {
        if (b.has("name") || !e.has("name")) {
            need(str(b, "name"), "name");
            e.addProperty("name", str(b, "name"));
        }
        String from = b.has("from") ? time(str(b, "from")) : str(e, "from");
        String to = b.has("to") ? time(str(b, "to")) : str(e, "to");
        need(from, "from");
        need(to, "to");
        if (from.compareTo(to) > 0) throw bad("10017", "The event ends before it starts");
        e.addProperty("from", from);
        e.addProperty("to", to);
        for (String k : new String[]{"payload", "link", "location", "fromAtUtc", "toAtUtc"}) {
            if (b.has(k)) e.addProperty(k, str(b, k));
        }
        for (String k : new String[]{"longitude", "latitude"}) {
            if (b.has(k) && b.get(k).isJsonPrimitive()) e.add(k, b.get(k));
        }
        if (b.has("draft")) e.addProperty("draft", bool(b, "draft", false));
        if (b.has("groups")) {
            for (String g : Store.list(b, "groups")) SchoolApi.visibleGroup(st, u, g);
            e.add("groups", NoteApi.upper(Store.list(b, "groups")));
        }
        if (b.has("children")) {
            for (String c : Store.list(b, "children")) SchoolApi.visibleChild(st, u, c);
            e.add("children", NoteApi.upper(Store.list(b, "children")));
        }
        for (String k : new String[]{"medias", "annexMedias"}) {
            if (!b.has(k)) continue;
            for (String id : Store.list(b, k)) if (st.record("media", id) == null) throw bad("10014", "Unknown media " + id);
            e.add(k, NoteApi.strings(Store.list(b, k)));
        }
        if (b.has("tags") && b.get("tags").isJsonObject()) e.add("tags", b.getAsJsonObject("tags"));
        if (!e.has("groups")) e.add("groups", new JsonArray());
        if (!e.has("children")) e.add("children", new JsonArray());
        if (invitedChildren(st, e).isEmpty() && e.getAsJsonArray("groups").size() == 0) {
            throw bad("10001", "Missing field: groups or children");
        }
        e.addProperty("updateTime", Store.now());
    }

    /** The children the event names; with none named, every active child of its classes (the app sends both). */
    static Set<String> invitedChildren(Store st, JsonObject e) {
        Set<String> out = new LinkedHashSet<>(Store.list(e, "children"));
        if (!out.isEmpty()) return out;
        for (String gid : Store.list(e, "groups")) {
            Store.Group g = st.group(gid);
            if (g != null) for (Store.Child c : st.childrenOf(g, "active")) out.add(c.id);
        }
        return out;
    }

    static Set<String> invitedGroups(Store st, JsonObject e) {
        Set<String> out = new LinkedHashSet<>(Store.list(e, "groups"));
        for (String cid : Store.list(e, "children")) {
            Store.Child c = st.child(cid);
            if (c != null) out.add(c.groupId);
        }
        return out;
    }

    private static Set<String> centersOf(Store st, JsonObject e) {
        Set<String> out = new LinkedHashSet<>();
        for (String gid : invitedGroups(st, e)) {
            Store.Group g = st.groups.get(gid);
            if (g != null) out.add(g.centerId);
        }
        return out;
    }

    /** Events of the user's agency that touch a class the user sees (or that he made). */
    static List<JsonObject> visibleEvents(Store st, Store.User u) {
        List<String> mine = new ArrayList<>();
        for (Store.Group g : st.groupsOf(u)) mine.add(g.id);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : st.records(EVENT).values()) {
            if (u.id.equals(str(e, "userId"))) {
                out.add(e);
                continue;
            }
            if (bool(e, "draft", false)) continue;
            for (String g : invitedGroups(st, e)) {
                if (mine.contains(g)) {
                    out.add(e);
                    break;
                }
            }
        }
        return out;
    }

    static JsonObject visibleEvent(Store st, Store.User u, String id) {
        need(id, "eventId");
        JsonObject e = st.needRecord(EVENT, id);
        if (!visibleEvents(st, u).contains(e)) throw new BackendServer.ApiError(403, "403", "Not your event");
        return e;
    }

    private static JsonObject ownEvent(Store st, Store.User u, String id) {
        JsonObject e = visibleEvent(st, u, id);
        if (!u.id.equals(str(e, "userId")) && !(u.isOwner() && u.agencyId != null && u.agencyId.equals(str(e, "agencyId")))) {
            throw new BackendServer.ApiError(403, "403", "Only the teacher who made the event can change it");
        }
        return e;
    }

    private static boolean read(JsonObject e, String userId) {
        for (JsonElement x : e.getAsJsonArray("reads")) if (x.getAsString().equals(userId)) return true;
        return false;
    }

    private static void markRead(JsonObject e, String userId) {
        if (!read(e, userId)) e.getAsJsonArray("reads").add(userId);
    }

    private static void notifyInvited(Store st, Store.User u, JsonObject e, String text) {
        Set<String> teachers = new LinkedHashSet<>();
        for (String gid : invitedGroups(st, e)) {
            Store.Group g = st.groups.get(gid);
            if (g != null) teachers.addAll(g.teacherIds);
        }
        teachers.remove(u.id);
        for (String t : teachers) AccountApi.push(st, t, text);
        for (String cid : invitedChildren(st, e)) {
            Store.Child c = st.child(cid);
            if (c != null) for (String p : c.parentIds) AccountApi.push(st, p, text);
        }
    }

    private static String status(JsonObject e) {
        if (bool(e, "draft", false)) return "Draft";
        String now = Store.now();
        if (now.compareTo(str(e, "from")) < 0) return "Upcoming";
        if (now.compareTo(str(e, "to")) > 0) return "Ended";
        return "Ongoing";
    }

    private static String utc(String local, String given) {
        if (given != null) return given;
        try {
            SimpleDateFormat in = new SimpleDateFormat(TIME, Locale.US);
            SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            out.setTimeZone(TimeZone.getTimeZone("UTC"));
            return out.format(in.parse(local));
        } catch (ParseException ex) {
            return local;
        }
    }

    /** Counts of the invited children: sum, opened (read), rsvp (answered), attended (signed in). */
    private static int[] counts(Store st, JsonObject e, String groupId) {
        int[] c = new int[4];
        JsonObject rsvps = e.getAsJsonObject("rsvps");
        for (String cid : invitedChildren(st, e)) {
            Store.Child ch = st.child(cid);
            if (ch == null || groupId != null && !groupId.equals(ch.groupId)) continue;
            c[0]++;
            JsonObject rv = rsvps.has(cid) ? rsvps.getAsJsonObject(cid) : null;
            if (rv == null) continue;
            if (bool(rv, "read", false)) c[1]++;
            if (str(rv, "vote") != null) c[2]++;
            if (bool(rv, "signIn", false)) c[3]++;
        }
        return c;
    }

    /** The parents' answers for the invited children (of the given classes, or all): Yes, No, Unanswered. */
    private static JsonArray votes(Store st, JsonObject e, java.util.Collection<String> groupIds) {
        int[] n = new int[3];
        JsonObject rsvps = e.getAsJsonObject("rsvps");
        for (String cid : invitedChildren(st, e)) {
            Store.Child ch = st.child(cid);
            if (ch == null || groupIds != null && !groupIds.contains(ch.groupId)) continue;
            String v = rsvps.has(cid) ? str(rsvps.getAsJsonObject(cid), "vote") : null;
            n["Yes".equalsIgnoreCase(v) ? 0 : "No".equalsIgnoreCase(v) ? 1 : 2]++;
        }
        JsonArray a = new JsonArray();
        String[] names = {"Yes", "No", "Unanswered"};
        for (int i = 0; i < 3; i++) {
            JsonObject x = new JsonObject();
            x.addProperty("name", names[i]);
            x.addProperty("value", n[i]);
            a.add(x);
        }
        return a;
    }

    private static JsonObject listItem(Store st, Store.User u, JsonObject e) {
        JsonObject o = new JsonObject();
        int[] c = counts(st, e, null);
        o.addProperty("id", str(e, "id"));
        o.addProperty("name", str(e, "name"));
        o.addProperty("location", str(e, "location"));
        List<String> media = Store.list(e, "medias");
        o.addProperty("coverUrl", media.isEmpty() ? null : NoteApi.mediaUrl(st, media.get(0)));
        o.addProperty("fromAtLocal", str(e, "from"));
        o.addProperty("toAtLocal", str(e, "to"));
        o.addProperty("fromAtUtc", utc(str(e, "from"), str(e, "fromAtUtc")));
        o.addProperty("toAtUtc", utc(str(e, "to"), str(e, "toAtUtc")));
        o.addProperty("sum", c[0]);
        o.addProperty("opened", c[1]);
        o.addProperty("rsvp", c[2]);
        o.addProperty("attended", c[3]);
        o.addProperty("statue", status(e));
        o.addProperty("isDraft", bool(e, "draft", false));
        o.addProperty("isRead", read(e, u.id));
        return o;
    }

    private static JsonObject uploadResponse(JsonObject e) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(e, "id"));
        o.addProperty("createAtLocal", str(e, "createTime"));
        o.addProperty("updateAtLocal", str(e, "updateTime"));
        o.addProperty("fromAtLocal", str(e, "from"));
        o.addProperty("toAtLocal", str(e, "to"));
        return o;
    }

    /** EventDetail, with statistics by center and class and each invited child's RSVP. */
    private static JsonObject detail(Store st, Req r, Store.User u, JsonObject e) {
        JsonObject o = listItem(st, u, e);
        o.addProperty("payload", str(e, "payload"));
        o.addProperty("link", str(e, "link"));
        o.addProperty("latitude", e.has("latitude") ? e.get("latitude").getAsDouble() : 0);
        o.addProperty("longitude", e.has("longitude") ? e.get("longitude").getAsDouble() : 0);
        o.addProperty("updateTime", str(e, "updateTime"));
        try {
            Date from = new SimpleDateFormat(TIME, Locale.US).parse(str(e, "from"));
            o.addProperty("fromAtCheck", Store.format(new Date(from.getTime() - 30 * 60 * 1000L), TIME));
        } catch (ParseException ex) {
            o.addProperty("fromAtCheck", str(e, "from"));
        }
        o.addProperty("toAtCheck", str(e, "to"));
        Store.User teacher = st.user(str(e, "userId"));
        o.addProperty("teacherName", teacher == null ? null : teacher.name());
        List<String> names = new ArrayList<>();
        for (String gid : invitedGroups(st, e)) {
            Store.Group g = st.groups.get(gid);
            if (g != null) names.add(g.name);
        }
        o.addProperty("groupNames", String.join(", ", names));
        for (String key : new String[]{"medias", "annexMedias"}) {
            JsonArray medias = new JsonArray();
            for (String id : Store.list(e, key)) {
                JsonObject m = st.record("media", id);
                if (m == null) continue;
                JsonObject x = new JsonObject();
                x.add("id", m.get("id"));
                x.add("public_url", m.get("public_url"));
                x.add("snapshot_url", m.get("snapshot_url"));
                x.add("createAtUtc", m.get("createAtUtc"));
                if ("annexMedias".equals(key)) {
                    x.add("fileName", m.get("fileName"));
                    x.add("size", m.get("size"));
                }
                medias.add(x);
            }
            o.add(key, medias);
        }
        o.add("children", NoteApi.strings(new ArrayList<>(invitedChildren(st, e))));
        // Statistics by center, then by class, with the invited children's answers.
        Map<String, List<Store.Group>> byCenter = new LinkedHashMap<>();
        for (String gid : invitedGroups(st, e)) {
            Store.Group g = st.groups.get(gid);
            if (g != null) byCenter.computeIfAbsent(g.centerId, k -> new ArrayList<>()).add(g);
        }
        JsonObject rsvps = e.getAsJsonObject("rsvps");
        JsonArray stats = new JsonArray();
        for (Map.Entry<String, List<Store.Group>> ce : byCenter.entrySet()) {
            Store.Center center = st.centers.get(ce.getKey());
            JsonObject cs = new JsonObject();
            int[] total = new int[4];
            JsonArray groupStats = new JsonArray();
            for (Store.Group g : ce.getValue()) {
                int[] c = counts(st, e, g.id);
                for (int i = 0; i < 4; i++) total[i] += c[i];
                JsonObject gs = new JsonObject();
                gs.addProperty("groupId", g.id);
                gs.addProperty("groupName", g.name);
                boolean all = true;
                for (Store.Child ch : st.childrenOf(g, "active")) all &= invitedChildren(st, e).contains(ch.id);
                gs.addProperty("isAll", all);
                gs.addProperty("isInvite", true);
                gs.addProperty("sum", c[0]);
                gs.addProperty("opened", c[1]);
                gs.addProperty("rsvp", c[2]);
                gs.addProperty("attended", c[3]);
                JsonArray details = new JsonArray();
                for (String cid : invitedChildren(st, e)) {
                    Store.Child ch = st.child(cid);
                    if (ch == null || !g.id.equals(ch.groupId)) continue;
                    JsonObject rv = rsvps.has(cid) ? rsvps.getAsJsonObject(cid) : new JsonObject();
                    JsonObject d = new JsonObject();
                    d.addProperty("eventId", str(e, "id"));
                    d.addProperty("childId", ch.id);
                    d.addProperty("childName", ch.name());
                    d.addProperty("childAvatar", ch.avatarUrl);
                    d.addProperty("userId", str(rv, "userId"));
                    d.addProperty("userName", str(rv, "userName"));
                    d.addProperty("relationship", str(rv, "relationship"));
                    d.addProperty("read", bool(rv, "read", false));
                    d.addProperty("signIn", bool(rv, "signIn", false));
                    d.addProperty("vote", str(rv, "vote"));
                    d.addProperty("feedBack", str(rv, "feedBack"));
                    details.add(d);
                }
                gs.add("eventDetail", details);
                gs.add("vote", votes(st, e, java.util.Collections.singleton(g.id)));
                groupStats.add(gs);
            }
            cs.addProperty("centerId", ce.getKey());
            cs.addProperty("centerName", center == null ? null : center.name);
            cs.addProperty("isAll", false);
            cs.addProperty("isInvite", true);
            cs.addProperty("sum", total[0]);
            cs.addProperty("opened", total[1]);
            cs.addProperty("rsvp", total[2]);
            cs.addProperty("attended", total[3]);
            cs.add("statistics", groupStats);
            List<String> centerGroups = new ArrayList<>();
            for (Store.Group g : ce.getValue()) centerGroups.add(g.id);
            cs.add("vote", votes(st, e, centerGroups));
            stats.add(cs);
        }
        o.add("statistics", stats);
        o.add("vote", votes(st, e, null));
        o.addProperty("isPoll", false);
        boolean mine = u.id.equals(str(e, "userId")) || u.isOwner();
        o.addProperty("isEdit", mine);
        o.addProperty("isRemove", mine);
        o.addProperty("isInvite", true);
        o.addProperty("isDownload", true);
        String qr = checkInImage(st, r, e);
        o.addProperty("QRCode", qr);
        o.addProperty("qrcode", qr);
        o.addProperty("rsvpTime", str(e, "from"));
        if (e.has("tags")) o.add("eventTags", e.get("tags"));
        JsonObject changed = new JsonObject();
        for (String k : new String[]{"From", "Link", "Location", "Media", "Name", "Payload", "To", "VotingOption"}) {
            changed.addProperty(k, false);
        }
        o.add("updateParameter", changed);
        return o;
    }

    /** The URL of an image that shows the event's check-in code (made once per event). */
    private static String checkInImage(Store st, Req r, JsonObject e) {
        String file = str(e, "checkInImage");
        Store.FileItem f = file == null ? null : st.file(file);
        if (f == null) {
            f = st.addFile("checkin.png", "image/png", codeImage(str(e, "checkInCode")));
            e.addProperty("checkInImage", f.name);
        }
        return Store.fileUrl(r, f);
    }

    /** A PNG showing the text, black on white. */
    static byte[] codeImage(String text) {
        BufferedImage img = new BufferedImage(text.length() * 48 + 48, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 72));
        g.drawString(text, 24, 86);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
        return out.toByteArray();
    }
}
