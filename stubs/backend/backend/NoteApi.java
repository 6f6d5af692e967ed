/*
 * Registers HTTP routes on a BackendServer that keep uploaded media, notes, note templates and
 * tags as JSON records in the server's shared Store. Upload routes decode the file, store its
 * bytes and return a media record, whose id later note bodies list. Note routes look up each
 * child, class or center through SchoolApi, write the body's fields through fillNote, append an
 * action entry, and answer through noteJson, which expands stored ids into media, child, domain
 * and tag objects. The translation route always answers with error 10013.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import javax.imageio.ImageIO;

import static backend.BackendServer.bad;
import static backend.Store.bool;
import static backend.Store.need;
import static backend.Store.str;

/**
 * Backend stand-in, notes: uploaded media, observation notes with their media, tags and scores,
 * class and program notes, note templates, domains and score templates.
 */
final class NoteApi {
    private NoteApi() {
    }

    static void register(BackendServer s) {
        Store st = s.store;

        // ---------------------------------------------------------------- media
        // A file as base64 in JSON (avatars, logos).
        s.on("POST", "medias/fileUploadBase", r -> {
            r.user();
            JsonObject b = r.obj();
            String data = str(b, "base64_file", "file");
            need(data, "base64_file");
            byte[] bytes;
            try {
                bytes = Base64.getMimeDecoder().decode(data);
            } catch (IllegalArgumentException e) {
                throw bad("10011", "The file is not valid base64");
            }
            String type = str(b, "type");
            Store.FileItem f = st.addFile("upload." + (type == null ? "jpg" : type), null, bytes);
            JsonObject m = media(st, r, f, null, null, null);
            m.addProperty("localId", str(b, "localId"));
            return m;
        });
        // A file as multipart (notes, reports, events, signatures): part "file", and for videos a
        // "videoSnapshot" image.
        s.on("POST", "medias/fileUpload", r -> {
            r.user();
            Req.Part file = r.part("file");
            if (file == null) file = r.filePart();
            if (file == null || file.bytes.length == 0) throw bad("10001", "Missing field: file");
            String name = r.partText("fileName") != null ? r.partText("fileName") : file.filename;
            String type = r.partText("type");
            if (name == null || name.indexOf('.') < 0) {
                String fmt = r.partText("transcode");
                if (fmt != null && fmt.matches("[a-z0-9]{2,4}")) name = "upload." + fmt;
            }
            if (name == null) name = "upload";
            String ct = file.contentType == null || file.contentType.contains("octet") || file.contentType.contains("otcet")
                    ? null : file.contentType;
            Store.FileItem f = st.addFile(name, ct, file.bytes);
            Req.Part snap = r.part("videoSnapshot");
            Store.FileItem sf = snap == null || snap.bytes.length == 0 ? null : st.addFile(snap.filename, null, snap.bytes);
            String kind = sf != null || name.toLowerCase().endsWith(".mp4") ? "video"
                    : name.toLowerCase().endsWith(".aac") || name.toLowerCase().endsWith(".mp3") ? "audio" : null;
            return media(st, r, f, sf, kind, r.partText("voiceTime"));
        });

        notes(s, st);
    }

    static final String NOTE = "note";
    static final String NOTE_TEMPLATE = "noteTemplate";
    static final String TAG = "tag";

    private static void notes(BackendServer s, Store st) {
        // Observation notes of a class (group_id) or of children (enrollmentId, comma-separated)
        // between fromDate and toDate; "Notes" with the same parameters answers the same.
        s.on("GET", "notes", r -> {
            Store.User u = r.user();
            String from = day(r.q("fromDate", "from_date", "startDate"));
            String to = day(r.q("toDate", "to_date", "endDate"));
            List<JsonObject> out = new ArrayList<>();
            String groupId = r.q("group_id", "groupId");
            if (groupId != null) {
                Store.Group g = SchoolApi.visibleGroup(st, u, groupId);
                for (JsonObject n : st.records(NOTE).values()) {
                    if (!isObservation(n) || !inGroup(st, n, g)) continue;
                    if (inRange(n, from, to)) out.add(n);
                }
            } else {
                String ids = r.q("enrollmentId", "enrollment_id", "childId");
                if (ids == null) throw bad("10001", "Missing field: enrollmentId");
                List<String> children = new ArrayList<>();
                for (String id : ids.split(",")) {
                    if (!id.trim().isEmpty()) children.add(SchoolApi.visibleChild(st, u, id.trim()).id);
                }
                for (JsonObject n : st.records(NOTE).values()) {
                    if (!isObservation(n) || !inRange(n, from, to)) continue;
                    for (String c : Store.list(n, "children")) {
                        if (children.contains(c)) {
                            out.add(n);
                            break;
                        }
                    }
                }
            }
            return noteList(st, out);
        });
        // Class and program portfolio notes.
        s.on("POST", "Notes/groupNotes", r -> {
            Store.User u = r.user();
            JsonObject b = r.obj();
            Store.Group g = SchoolApi.visibleGroup(st, u, str(b, "groupId"));
            String from = day(str(b, "fromDate"));
            String to = day(str(b, "toDate"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject n : st.records(NOTE).values()) {
                if ("Class_Portfolio".equals(str(n, "type")) && Store.list(n, "groupIds").contains(g.id) && inRange(n, from, to)) out.add(n);
            }
            return noteList(st, out);
        });
        s.on("POST", "Notes/centerNotes", r -> {
            Store.User u = r.user();
            JsonObject b = r.obj();
            Store.Center c = SchoolApi.visibleCenter(st, u, str(b, "centerId"));
            String from = day(str(b, "fromDate"));
            String to = day(str(b, "toDate"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject n : st.records(NOTE).values()) {
                if ("Program_Portfolio".equals(str(n, "type")) && Store.list(n, "centerIds").contains(c.id) && inRange(n, from, to)) out.add(n);
            }
            return noteList(st, out);
        });

        // A child portfolio note or a daily report entry (the type tells which).
        s.on("POST", "notes", r -> {
            Store.User u = r.user();
            JsonObject b = r.obj();
            JsonObject n = new JsonObject();
            n.addProperty("id", Store.newId());
            n.addProperty("user_id", u.id);
            fillNote(st, u, n, b, true);
            String localId = str(b, "local_id");
            if (localId != null) {
                for (JsonObject other : st.records(NOTE).values()) {
                    if (localId.equals(str(other, "local_id"))) return addAnswer(st, u, other, false);
                }
            }
            st.put(NOTE, n);
            return addAnswer(st, u, n, bool(b, "isCopyToActivity", false));
        });
        s.on("PUT", "notes/{id}", r -> {
            Store.User u = r.user();
            JsonObject n = visibleNote(st, u, r.p("id"));
            fillNote(st, u, n, r.obj(), false);
            return updateAnswer(st, u, n);
        });
        s.on("DELETE", "notes/{id}", r -> {
            Store.User u = r.user();
            JsonObject n = visibleNote(st, u, r.p("id"));
            st.records(NOTE).remove(str(n, "id"));
            String copyId = str(n, "copyId");
            if ("true".equalsIgnoreCase(r.q("isAll")) && copyId != null) {
                st.records(NOTE).values().removeIf(o -> copyId.equals(str(o, "fromCopyId")));
            }
            st.records(ScoreApi.SCORE).values().removeIf(o -> str(n, "id").equals(str(o, "noteId")));
            return Store.ok();
        });
        s.on("POST", "Notes/groupNote", r -> portfolioNote(st, r, null, "Class_Portfolio", "groupNoteId"));
        s.on("PUT", "Notes/groupNote/{id}", r -> portfolioNote(st, r, r.p("id"), "Class_Portfolio", "groupNoteId"));
        s.on("POST", "Notes/centerNote", r -> portfolioNote(st, r, null, "Program_Portfolio", "centerNoteId"));
        s.on("PUT", "Notes/centerNote/{id}", r -> portfolioNote(st, r, r.p("id"), "Program_Portfolio", "centerNoteId"));

        // Note templates of the user (NotePayloadBean: id, tempContent).
        s.on("GET", "notes/getNoteTemps", r -> {
            Store.User u = r.user();
            String type = r.q("type");
            JsonArray out = new JsonArray();
            for (JsonObject t : st.records(NOTE_TEMPLATE).values()) {
                if (u.id.equals(str(t, "userId")) && (type == null || type.equals(str(t, "type")))) out.add(t);
            }
            return out;
        });
        s.on("POST", "notes/addNoteTemp", r -> {
            Store.User u = r.user();
            JsonObject b = r.obj();
            String content = str(b, "tempContent");
            need(content, "tempContent");
            JsonObject t = new JsonObject();
            t.addProperty("id", Store.newId());
            t.addProperty("userId", u.id);
            t.addProperty("type", str(b, "type") == null ? "Normal" : str(b, "type"));
            t.addProperty("tempContent", content);
            t.addProperty("createAtUtc", Store.now());
            st.put(NOTE_TEMPLATE, t);
            return t;
        });
        s.on("POST", "notes/deleteNoteTemp", r -> {
            JsonObject t = st.ownRecord(NOTE_TEMPLATE, r.needQ("tempId"), r.user());
            st.records(NOTE_TEMPLATE).remove(str(t, "id"));
            return Store.ok();
        });

        // Tags of notes (CustomTagBean): the score tags of the agency's framework, work samples
        // and the user's own tags, which notes may carry.
        s.on("GET", "users/tag", r -> {
            Store.User u = r.user();
            ensureTags(st, u);
            JsonObject o = new JsonObject();
            JsonArray score = new JsonArray();
            JsonArray work = new JsonArray();
            JsonArray custom = new JsonArray();
            for (JsonObject t : st.records(TAG).values()) {
                String owner = str(t, "owner");
                if (owner != null && !owner.equals(u.agencyId) && !owner.equals(u.id)) continue;
                JsonObject tag = tagJson(t);
                switch (str(t, "type")) {
                    case "WorkSample": work.add(tag); break;
                    case "CustomTag": custom.add(tag); break;
                    default: score.add(tag); break;
                }
            }
            o.add("score", score);
            o.add("workSample", work);
            o.add("custom", custom);
            return o;
        });

        // Translation needs an outside service.
        s.on("POST", "Notes/translateMessage", r -> {
            r.user();
            throw bad("10013", "Translation is not available");
        });
    }

    static boolean isObservation(JsonObject n) {
        String t = str(n, "type");
        return t == null || "Normal".equals(t);
    }

    /** Whether a note is about the class: written in it or about one of its children. */
    static boolean inGroup(Store st, JsonObject n, Store.Group g) {
        if (g.id.equals(str(n, "groupId"))) return true;
        for (String c : Store.list(n, "children")) {
            Store.Child ch = st.child(c);
            if (ch != null && g.id.equals(ch.groupId)) return true;
        }
        return false;
    }

    /** A date parameter as yyyy-MM-dd (any form the app sends), or null when absent or unreadable. */
    static String day(String v) {
        if (v == null || v.trim().isEmpty() || "null".equals(v)) return null;
        String t = v.trim();
        if (t.matches("\\d{8}")) t = t.substring(0, 4) + "-" + t.substring(4, 6) + "-" + t.substring(6);
        try {
            return PeriodApi.date(t, "date");
        } catch (BackendServer.ApiError e) {
            return null;
        }
    }

    static boolean inRange(JsonObject n, String from, String to) {
        String d = str(n, "create_at");
        if (d == null) return true;
        String dd = d.length() >= 10 ? d.substring(0, 10) : d;
        return (from == null || dd.compareTo(from) >= 0) && (to == null || dd.compareTo(to) <= 0);
    }

    static JsonObject visibleNote(Store st, Store.User u, String id) {
        JsonObject n = st.needRecord(NOTE, id);
        if (u.id.equals(str(n, "user_id"))) return n;
        for (String c : Store.list(n, "children")) SchoolApi.visibleChild(st, u, c);
        for (String g : Store.list(n, "groupIds")) SchoolApi.visibleGroup(st, u, g);
        return n;
    }

    /** Takes the fields of an add or update body (ids as comma-separated strings or arrays). */
    static void fillNote(Store st, Store.User u, JsonObject n, JsonObject b, boolean adding) {
        String type = str(b, "type");
        if (adding) {
            n.addProperty("type", type == null ? "Normal" : type);
        } else if (type != null) {
            n.addProperty("type", type);
        }
        List<String> children = Store.list(b, "Children", "children");
        if (adding || b.has("Children")) {
            for (String c : children) {
                Store.Child ch = SchoolApi.visibleChild(st, u, c);
                if (str(n, "groupId") == null) n.addProperty("groupId", ch.groupId);
            }
            n.add("children", upper(children));
        }
        if (adding && children.isEmpty() && !"Class_Portfolio".equals(str(n, "type")) && !"Program_Portfolio".equals(str(n, "type"))) {
            throw bad("10001", "Missing field: Children");
        }
        for (String key : new String[]{"medias", "privateMedias", "annexMedias", "domains", "tags", "groupIds", "centerIds"}) {
            if (adding || b.has(key)) {
                List<String> ids = Store.list(b, key);
                if ("medias".equals(key) || "privateMedias".equals(key) || "annexMedias".equals(key)) {
                    for (String id : ids) if (st.record("media", id) == null) throw bad("10014", "Unknown media " + id);
                }
                n.add(key, upper(ids));
            }
        }
        for (String key : new String[]{"payload", "voiceTime", "teacherAnalysis", "teacherStrategy", "log", "local_id",
                "fromCopyId", "videoLocalId", "from", "to", "oldNoteId"}) {
            if (b.has(key)) n.addProperty(key, str(b, key));
        }
        if (b.has("props")) n.addProperty("props", str(b, "props"));
        if (b.has("videoProps")) n.addProperty("videoProps", str(b, "videoProps"));
        if (b.has("privateFilter")) n.addProperty("privateFilter", bool(b, "privateFilter", false));
        if (b.has("isCopyToActivity")) n.addProperty("isCopyToActivity", bool(b, "isCopyToActivity", false));
        String created = str(b, "createTime");
        if (adding) n.addProperty("create_at", created != null ? created : Store.now());
        n.addProperty("update_at", str(b, "updateTime") != null ? str(b, "updateTime") : Store.now());
        JsonArray actions = n.has("actions") ? n.getAsJsonArray("actions") : new JsonArray();
        JsonObject action = new JsonObject();
        action.addProperty("byUser", u.name());
        action.addProperty("action", adding ? "CREATE" : "UPDATE");
        action.addProperty("utcDate", Store.now());
        action.addProperty("userId", u.id);
        action.addProperty("userEmail", u.email);
        // The role in words, as the note prints it after the author's name.
        action.addProperty("role", u.roleInWords());
        actions.add(action);
        n.add("actions", actions);
        Store.Agency a = st.agencyOf(u);
        if (adding && a.approvalOpen && !isObservation(n)) n.addProperty("approve_status", "PENDING");
    }

    /** Ids as this server writes them (the app sends some lower-cased). */
    static JsonArray upper(List<String> ids) {
        JsonArray a = new JsonArray();
        for (String id : ids) a.add(id.toUpperCase());
        return a;
    }

    static JsonArray strings(List<String> ids) {
        JsonArray a = new JsonArray();
        for (String id : ids) a.add(id);
        return a;
    }

    /** Answer to adding: observation notes {id, copyId, sharedActivities}, reports a list. */
    private static Object addAnswer(Store st, Store.User u, JsonObject n, boolean copyToActivity) {
        if (!isObservation(n)) {
            JsonArray a = new JsonArray();
            a.add(reportResult(n));
            return "BOOK_VIDEO".equals(str(n, "type")) ? reportResult(n) : a;
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", str(n, "id"));
        JsonArray shared = new JsonArray();
        if (copyToActivity) {
            JsonObject copy = new JsonObject();
            copy.addProperty("id", Store.newId());
            copy.addProperty("type", "Activity");
            copy.addProperty("user_id", u.id);
            for (String key : new String[]{"payload", "groupId", "create_at", "update_at"}) {
                if (n.has(key)) copy.add(key, n.get(key));
            }
            copy.add("children", n.get("children").deepCopy());
            copy.add("medias", n.get("medias").deepCopy());
            String copyId = Store.newId();
            copy.addProperty("fromCopyId", copyId);
            n.addProperty("copyId", copyId);
            st.put(NOTE, copy);
            JsonObject sa = new JsonObject();
            sa.addProperty("id", str(copy, "id"));
            sa.addProperty("private", false);
            shared.add(sa);
        }
        o.addProperty("copyId", str(n, "copyId"));
        o.add("sharedActivities", shared);
        o.add("note", noteJson(st, n));
        return o;
    }

    private static Object updateAnswer(Store st, Store.User u, JsonObject n) {
        if (!isObservation(n)) return reportResult(n);
        JsonObject o = noteJson(st, n);
        o.addProperty("id", str(n, "id"));
        o.add("sharedActivities", new JsonArray());
        return o;
    }

    /** UploadReportSuccessResult. */
    static JsonObject reportResult(JsonObject n) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(n, "id"));
        o.addProperty("type", str(n, "type"));
        o.addProperty("createAtLocal", str(n, "create_at"));
        o.addProperty("updateAtLocal", str(n, "update_at"));
        o.addProperty("create_at_utc", str(n, "create_at"));
        return o;
    }

    /** A class or program note: POST or PUT with the note's id in the path. */
    private static JsonObject portfolioNote(Store st, Req r, String id, String type, String idKey) {
        Store.User u = r.user();
        JsonObject b = r.obj();
        JsonObject n;
        if (id == null) {
            n = new JsonObject();
            n.addProperty("id", Store.newId());
            n.addProperty("user_id", u.id);
        } else {
            n = visibleNote(st, u, id);
        }
        b.addProperty("type", type);
        if ("Class_Portfolio".equals(type)) {
            List<String> gs = Store.list(b, "groupIds");
            if (id == null && gs.isEmpty()) throw bad("10001", "Missing field: groupIds");
            for (String g : gs) SchoolApi.visibleGroup(st, u, g);
        } else {
            List<String> cs = Store.list(b, "centerIds");
            if (id == null && cs.isEmpty()) throw bad("10001", "Missing field: centerIds");
            for (String c : cs) SchoolApi.visibleCenter(st, u, c);
        }
        fillNote(st, u, n, b, id == null);
        st.put(NOTE, n);
        JsonObject o = noteJson(st, n);
        o.addProperty(idKey, str(n, "id"));
        return o;
    }

    private static JsonArray noteList(Store st, List<JsonObject> notes) {
        notes.sort((a, b) -> String.valueOf(str(b, "create_at")).compareTo(String.valueOf(str(a, "create_at"))));
        JsonArray out = new JsonArray();
        for (JsonObject n : notes) out.add(noteJson(st, n));
        return out;
    }

    /** A note as ObservationBean / ReportBean read it: ids expanded to objects. */
    static JsonObject noteJson(Store st, JsonObject n) {
        JsonObject o = new JsonObject();
        String id = str(n, "id");
        o.addProperty("id", id);
        o.addProperty("id_str", id);
        for (String key : new String[]{"type", "payload", "create_at", "update_at", "groupId", "user_id", "log", "copyId",
                "voiceTime", "teacherAnalysis", "teacherStrategy", "approve_status", "approve_description", "local_id",
                "fromCopyId", "reportUrl"}) {
            if (n.has(key)) o.add(key, n.get(key));
        }
        o.addProperty("isCopyToActivity", bool(n, "isCopyToActivity", false));
        o.addProperty("from_date", str(n, "from") != null ? str(n, "from") : str(n, "create_at"));
        o.addProperty("to_date", str(n, "to") != null ? str(n, "to") : str(n, "create_at"));
        o.add("media", medias(st, n, "medias"));
        o.add("privateMedias", medias(st, n, "privateMedias"));
        o.addProperty("privateFilter", bool(n, "privateFilter", false));
        JsonArray annex = new JsonArray();
        for (String mid : Store.list(n, "annexMedias")) {
            JsonObject m = st.record("media", mid);
            if (m == null) continue;
            JsonObject a = m.deepCopy();
            String name = str(m, "fileName");
            a.addProperty("fileType", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "");
            a.addProperty("annexType", str(m, "type"));
            annex.add(a);
        }
        o.add("annexMedias", annex);
        JsonArray children = new JsonArray();
        for (String cid : Store.list(n, "children")) {
            Store.Child c = st.children.get(cid);
            if (c == null) continue;
            JsonObject ch = new JsonObject();
            ch.addProperty("id_str", c.id);
            ch.addProperty("id", c.id);
            ch.addProperty("displayName", c.name());
            ch.addProperty("display_name", c.name());
            ch.addProperty("first_name", c.firstName);
            ch.addProperty("last_name", c.lastName);
            ch.addProperty("avatarSmall", c.avatarUrl);
            ch.addProperty("avatar_url", c.avatarUrl);
            ch.addProperty("private_photo", c.privatePhoto);
            children.add(ch);
        }
        o.add("children", children);
        JsonArray domains = new JsonArray();
        for (String did : Store.list(n, "domains")) {
            JsonObject d = st.record(Frameworks.DOMAIN, did);
            if (d != null) domains.add(Frameworks.ref(d));
        }
        o.add("domains", domains);
        JsonArray tags = new JsonArray();
        for (String tid : Store.list(n, "tags")) {
            JsonObject t = st.record(TAG, tid);
            if (t != null) tags.add(tagJson(t));
        }
        o.add("tags", tags);
        o.add("props", props(str(n, "props")));
        o.add("videoProps", props(str(n, "videoProps")));
        o.add("actions", n.has("actions") ? n.get("actions") : new JsonArray());
        if (n.has("groupIds")) o.addProperty("groupIds", String.join(",", Store.list(n, "groupIds")));
        if (n.has("centerIds")) o.addProperty("centerIds", String.join(",", Store.list(n, "centerIds")));
        boolean scored = false;
        for (JsonObject sc : st.records(ScoreApi.SCORE).values()) if (id.equals(str(sc, "noteId"))) scored = true;
        o.addProperty("hasScore", scored);
        return o;
    }

    private static JsonArray medias(Store st, JsonObject n, String key) {
        JsonArray out = new JsonArray();
        for (String mid : Store.list(n, key)) {
            JsonObject m = st.record("media", mid);
            if (m != null) out.add(m.deepCopy());
        }
        return out;
    }

    /**
     * "key:value,key:value" as PropBean list. A value may be JSON (a song's or book's info), so
     * only the commas outside its brackets and strings part the pairs.
     */
    static JsonArray props(String props) {
        JsonArray out = new JsonArray();
        if (props == null || props.isEmpty()) return out;
        List<String> pairs = new ArrayList<>();
        int depth = 0;
        int start = 0;
        boolean quoted = false;
        for (int i = 0; i < props.length(); i++) {
            char ch = props.charAt(i);
            if (quoted) {
                if (ch == '\\') i++;
                else if (ch == '"') quoted = false;
            } else if (ch == '"' && depth > 0) {
                quoted = true;
            } else if (ch == '[' || ch == '{') {
                depth++;
            } else if (ch == ']' || ch == '}') {
                depth--;
            } else if (ch == ',' && depth == 0) {
                pairs.add(props.substring(start, i));
                start = i + 1;
            }
        }
        pairs.add(props.substring(start));
        for (String kv : pairs) {
            int c = kv.indexOf(':');
            if (c <= 0) continue;
            JsonObject p = new JsonObject();
            p.addProperty("meta_key", kv.substring(0, c));
            p.addProperty("meta_value", kv.substring(c + 1));
            out.add(p);
        }
        return out;
    }

    static JsonObject tagJson(JsonObject t) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(t, "id"));
        o.addProperty("type", str(t, "type"));
        o.addProperty("value", str(t, "value"));
        return o;
    }

    /** The agency's work sample tags, made with the first look-up. */
    static void ensureTags(Store st, Store.User u) {
        for (JsonObject t : st.records(TAG).values()) if (u.agencyId != null && u.agencyId.equals(str(t, "owner"))) return;
        for (String v : new String[]{"Drawing", "Writing", "Building", "Conversation", "Outdoor Play"}) {
            JsonObject t = new JsonObject();
            t.addProperty("id", Store.newId());
            t.addProperty("type", "WorkSample");
            t.addProperty("value", v);
            t.addProperty("owner", st.agencyOf(u).id);
            st.put(TAG, t);
        }
    }

    /**
     * Initial data of a note's attachments, [{"fileName":"Lunch menu.pdf","lines":["a line of its
     * page", ...]}]: each a PDF this server serves. Returns the ids of their media, a note body's
     * annexMedias.
     */
    static JsonArray loadAttachments(Store st, JsonArray attachments) {
        JsonArray ids = new JsonArray();
        for (JsonElement e : attachments) {
            JsonObject a = e.getAsJsonObject();
            need(str(a, "fileName"), "fileName");
            Store.FileItem f = st.addFile(str(a, "fileName"), "application/pdf", EventApi.pdf(Store.list(a, "lines")));
            JsonObject m = media(st, null, f, null, null, null);
            m.addProperty("fileName", str(a, "fileName"));
            ids.add(str(m, "id"));
        }
        return ids;
    }

    /**
     * A media record: id, public_url (served by this server), snapshot_url for videos. Without a
     * request (initial data) the URL names this server's own host.
     */
    static JsonObject media(Store st, Req r, Store.FileItem f, Store.FileItem snapshot, String type, String voiceTime) {
        JsonObject m = new JsonObject();
        String url = r == null ? "http://" + st.host + "/files/" + f.name : Store.fileUrl(r, f);
        m.addProperty("id", Store.newId());
        m.addProperty("public_url", url);
        m.addProperty("url", url);
        m.addProperty("snapshot_url", snapshot == null ? null : Store.fileUrl(r, snapshot));
        m.addProperty("file_name", f.name);
        m.addProperty("fileName", f.name);
        m.addProperty("size", f.bytes.length);
        m.addProperty("type", type);
        m.addProperty("mimeType", f.contentType);
        m.addProperty("voiceTime", voiceTime);
        int[] wh = imageSize(f.bytes);
        m.addProperty("width", wh[0]);
        m.addProperty("height", wh[1]);
        m.addProperty("createAtUtc", Store.now());
        st.put("media", m);
        return m;
    }

    /** The URL of an uploaded media id, or null. */
    static String mediaUrl(Store st, String mediaId) {
        JsonObject m = st.record("media", mediaId);
        return m == null ? null : str(m, "public_url");
    }

    /** Width and height of an image (0, 0 for anything else). */
    static int[] imageSize(byte[] b) {
        try {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(b));
            if (img != null) return new int[]{img.getWidth(), img.getHeight()};
        } catch (IOException | RuntimeException ignored) {
            // not an image ImageIO reads
        }
        return new int[]{0, 0};
    }
}
