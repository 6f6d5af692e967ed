/*
 * Registers the communication endpoints on the BackendServer and keeps their data as JSON records
 * in the shared Store, under the collection names held in the constants. The handlers resolve the
 * caller with r.user(), and the per-class ones go through SchoolApi.visibleGroup before reading or
 * changing anything. Office hours pass through setTimes, which rejects a start equal to the end
 * and any overlap with the class's other entries; a span that passes midnight is split into two
 * minute ranges, so 22:00 to 6:00 becomes 1320–1440 and 0–360. imGroup asks EMClient for a family
 * group at most once per child and keeps its id under "chatGroup", keyed by the child id.
 * message() builds a user's message with an 80-character summary, stripping HTML tags for HTML
 * content. The listings then compare the strReceiveAtLocal strings, newest first.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

import static backend.BackendServer.bad;
import static backend.Store.bool;
import static backend.Store.need;
import static backend.Store.str;

/**
 * Backend stand-in, communication: the teacher's quick-reply texts, a class's office hours, the
 * children and parents of a class to talk to, chat groups (there is no chat server here) and the
 * messages users get from the agency and the system.
 */
final class CommApi {
    private CommApi() {
    }

    static final String CUSTOM_TEXT = "customText";
    static final String QUIET_TIME = "quietTime";
    static final String WEEK_SCHEDULE = "weekSchedule";
    static final String MESSAGE = "message";

    static void register(BackendServer s) {
        Store st = s.store;

        // ---------------------------------------------------------------- quick replies
        s.on("GET", "communication/message/reply", r -> {
            Store.User u = r.user();
            JsonArray out = new JsonArray();
            for (JsonObject t : st.records(CUSTOM_TEXT).values()) if (u.id.equals(str(t, "userId"))) out.add(textJson(t));
            return out;
        });
        s.on("POST", "communication/message/reply", r -> {
            Store.User u = r.user();
            String content = str(r.obj(), "content");
            need(content, "content");
            JsonObject t = new JsonObject();
            t.addProperty("id", Store.newId());
            t.addProperty("userId", u.id);
            t.addProperty("content", content);
            t.addProperty("type", "TEXT");
            st.put(CUSTOM_TEXT, t);
            return textJson(t);
        });
        s.on("PUT", "communication/message/reply", r -> {
            Store.User u = r.user();
            JsonObject b = r.obj();
            JsonObject t = ownText(st, u, str(b, "id"));
            need(str(b, "content"), "content");
            t.addProperty("content", str(b, "content"));
            if (str(b, "type") != null) t.addProperty("type", str(b, "type"));
            return textJson(t);
        });
        s.on("DELETE", "communication/message/reply", r -> {
            Store.User u = r.user();
            JsonObject t = ownText(st, u, r.needQ("id"));
            st.records(CUSTOM_TEXT).remove(str(t, "id"));
            return Store.ok();
        });

        // ---------------------------------------------------------------- office hours
        s.on("GET", "communication/quietTime", r -> {
            Store.User u = r.user();
            Store.Group g = SchoolApi.visibleGroup(st, u, r.needQ("groupId"));
            JsonArray times = new JsonArray();
            for (JsonObject q : st.records(QUIET_TIME).values()) if (g.id.equals(str(q, "groupId"))) times.add(q);
            JsonObject o = new JsonObject();
            o.add("quietTimeEntities", times);
            JsonObject week = st.record(WEEK_SCHEDULE, g.id);
            if (week == null) {
                week = new JsonObject();
                week.addProperty("groupId", g.id);
                week.addProperty("workdayQuiet", false);
                week.addProperty("weekendQuiet", false);
            }
            o.add("weekSchedule", week);
            return o;
        });
        s.on("POST", "communication/weekSchedule", r -> {
            Store.User u = r.user();
            JsonObject b = r.obj();
            Store.Group g = SchoolApi.visibleGroup(st, u, str(b, "groupId"));
            JsonObject week = new JsonObject();
            week.addProperty("id", g.id);
            week.addProperty("groupId", g.id);
            week.addProperty("workdayQuiet", bool(b, "workdayQuiet", false));
            week.addProperty("weekendQuiet", bool(b, "weekendQuiet", false));
            st.put(WEEK_SCHEDULE, week);
            return week;
        });
        s.on("POST", "communication/quietTime", r -> {
            Store.User u = r.user();
            JsonObject b = r.obj();
            Store.Group g = SchoolApi.visibleGroup(st, u, str(b, "groupId"));
            JsonObject q = new JsonObject();
            q.addProperty("id", Store.newId());
            q.addProperty("userId", u.id);
            q.addProperty("groupId", g.id);
            setTimes(st, g, q, b);
            st.put(QUIET_TIME, q);
            return q;
        });
        s.on("PUT", "communication/quietTime", r -> {
            Store.User u = r.user();
            JsonObject b = r.obj();
            need(str(b, "id"), "id");
            JsonObject q = st.needRecord(QUIET_TIME, str(b, "id"));
            Store.Group g = SchoolApi.visibleGroup(st, u, str(q, "groupId"));
            setTimes(st, g, q, b);
            return q;
        });
        s.on("DELETE", "communication/quietTime", r -> {
            Store.User u = r.user();
            JsonObject q = st.needRecord(QUIET_TIME, r.needQ("id"));
            SchoolApi.visibleGroup(st, u, str(q, "groupId"));
            st.records(QUIET_TIME).remove(str(q, "id"));
            return Store.ok();
        });

        // ---------------------------------------------------------------- contacts and chat
        // The class's children with parents who joined, and those without.
        s.on("GET", "comm/child/{gid}", r -> {
            Store.User u = r.user();
            Store.Group g = SchoolApi.visibleGroup(st, u, r.p("gid"));
            JsonArray with = new JsonArray();
            JsonArray without = new JsonArray();
            for (Store.Child c : st.childrenOf(g, "active")) {
                JsonObject o = new JsonObject();
                o.addProperty("id", c.id);
                o.addProperty("displayName", c.name());
                o.addProperty("firstName", c.firstName);
                o.addProperty("lastName", c.lastName);
                o.addProperty("avatarUrl", c.avatarUrl);
                o.addProperty("chatGroupId", str(st.record("chatGroup", c.id), "imGroupId"));
                o.addProperty("createAtUtc", c.enrollmentDate);
                JsonArray parents = new JsonArray();
                for (String pid : c.parentIds) {
                    Store.User p = st.user(pid);
                    if (p == null) continue;
                    JsonObject po = new JsonObject();
                    po.addProperty("id", p.id);
                    po.addProperty("name", p.name());
                    po.addProperty("email", p.login());
                    po.addProperty("firstName", p.firstName);
                    po.addProperty("lastName", p.lastName);
                    po.addProperty("invite", false);
                    parents.add(po);
                }
                o.add("parents", parents);
                (parents.size() > 0 ? with : without).add(o);
            }
            JsonObject o = new JsonObject();
            o.add("childHasParents", with);
            o.add("childNoParents", without);
            return o;
        });
        // A chat group for a child and its parents and teachers (kept; there is no chat server).
        s.on("POST", "communication/group", r -> {
            Store.Child c = SchoolApi.visibleChild(st, r.user(), r.needQ("childId"));
            if (c.parentIds.isEmpty()) throw bad("21105", c.name() + " has no parents to talk to");
            imGroup(st, c);
            return Store.ok();
        });

        // ---------------------------------------------------------------- messages
        s.on("GET", "messages/types", r -> {
            Store.User u = r.user();
            JsonArray types = new JsonArray();
            for (String[] t : new String[][]{{"AGENCY_MSG", "Agency messages", "Messages from your agency"},
                    {"SYSTEM_MSG", "System messages", "Messages about your account"}}) {
                int unread = 0;
                String last = null;
                for (JsonObject m : messages(st, u, t[0])) {
                    if (!bool(m, "isRead", false)) unread++;
                    if (last == null || str(m, "strReceiveAtLocal").compareTo(last) > 0) last = str(m, "strReceiveAtLocal");
                }
                JsonObject o = new JsonObject();
                o.addProperty("type", t[0]);
                o.addProperty("name", t[1]);
                o.addProperty("description", t[2]);
                o.addProperty("imgUrl", (String) null);
                o.addProperty("unreadCount", String.valueOf(unread));
                o.addProperty("lastSendAtLocal", last);
                types.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("messageTypes", types);
            return o;
        });
        // The user's messages of a type, newest first (receiveAtLocal: only those before it).
        s.on("GET", "messages/user/messages", r -> {
            Store.User u = r.user();
            String before = r.q("receiveAtLocal");
            List<JsonObject> list = messages(st, u, r.needQ("messageType"));
            list.sort((a, b) -> str(b, "strReceiveAtLocal").compareTo(str(a, "strReceiveAtLocal")));
            JsonArray out = new JsonArray();
            for (JsonObject m : list) {
                if (before != null && !before.isEmpty() && str(m, "strReceiveAtLocal").compareTo(before) >= 0) continue;
                out.add(m);
            }
            JsonObject o = new JsonObject();
            o.add("userMessages", out);
            return o;
        });
        s.on("GET", "messages/user/messages/{id}", r -> st.ownRecord(MESSAGE, r.p("id"), r.user()));
        s.on("PUT", "messages/user/messages/{id}/status", r -> {
            JsonObject m = st.ownRecord(MESSAGE, r.p("id"), r.user());
            m.addProperty("isRead", true);
            return m;
        });
    }

    // -------------------------------------------------------------------------------------------

    /**
     * The child's family group on the IM service (made there once, as this server does when the
     * parents join): owned by the center's owner, with the class's teachers and the parents, the
     * child's id as its description. Users are known to the IM service by their ids in lower case.
     */
    static void imGroup(Store st, Store.Child c) {
        if (st.record("chatGroup", c.id) != null) return;
        Store.Group g = st.group(c.groupId);
        List<String> members = new ArrayList<>();
        for (String id : g.teacherIds) members.add(id.toLowerCase());
        for (String id : c.parentIds) members.add(id.toLowerCase());
        try {
            EMGroup group = EMClient.getInstance().groupManager().createGroupOf(st.center(g.centerId).userId.toLowerCase(),
                    c.name(), c.id, members.toArray(new String[0]), null);
            JsonObject grp = new JsonObject();
            grp.addProperty("id", c.id);
            grp.addProperty("imGroupId", group.getGroupId());
            st.put("chatGroup", grp);
        } catch (HyphenateException e) {
            throw bad("21105", e.getMessage());
        }
    }

    private static JsonObject textJson(JsonObject t) {
        JsonObject o = new JsonObject();
        o.add("id", t.get("id"));
        o.add("content", t.get("content"));
        o.add("type", t.get("type"));
        return o;
    }

    private static JsonObject ownText(Store st, Store.User u, String id) {
        need(id, "id");
        return st.ownRecord(CUSTOM_TEXT, id, u);
    }

    /**
     * Office hours from fromTime to toTime (H:m, past midnight when toTime is earlier), not
     * overlapping the class's others.
     */
    private static void setTimes(Store st, Store.Group g, JsonObject q, JsonObject b) {
        String from = str(b, "fromTime");
        String to = str(b, "toTime");
        need(from, "fromTime");
        need(to, "toTime");
        if (minutes(from) == minutes(to)) throw bad("10017", "The office hours end when they start");
        for (JsonObject o : st.records(QUIET_TIME).values()) {
            if (o == q || !g.id.equals(str(o, "groupId"))) continue;
            for (int[] a : spans(minutes(from), minutes(to))) {
                for (int[] c : spans(minutes(str(o, "fromTime")), minutes(str(o, "toTime")))) {
                    if (a[0] < c[1] && c[0] < a[1]) throw bad("time_error", "These office hours overlap others of the class");
                }
            }
        }
        q.addProperty("fromTime", from.trim());
        q.addProperty("toTime", to.trim());
    }

    /** The span from one time to another in minutes of the day, in two parts when it goes past midnight. */
    private static int[][] spans(int from, int to) {
        return from < to ? new int[][]{{from, to}} : new int[][]{{from, 24 * 60}, {0, to}};
    }

    /** Minutes since midnight of a time "H:m" ("8:0", "08:30"). */
    private static int minutes(String time) {
        String[] hm = time.trim().split(":");
        try {
            return Integer.parseInt(hm[0].trim()) * 60 + (hm.length > 1 ? Integer.parseInt(hm[1].trim()) : 0);
        } catch (NumberFormatException e) {
            throw bad("10001", "Not a time: " + time);
        }
    }

    private static List<JsonObject> messages(Store st, Store.User u, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : st.records(MESSAGE).values()) {
            if (u.id.equals(str(m, "userId")) && type.equals(str(m, "type"))) out.add(m);
        }
        return out;
    }

    /** A message for a user (UserMessagesBean), from the agency or the system. */
    static void message(Store st, String userId, String type, String sender, String subject, String content) {
        message(st, userId, type, sender, subject, content, "TEXT");
    }

    /** A message whose content is of the given type: TEXT, HTML or URL (a page to open). */
    static void message(Store st, String userId, String type, String sender, String subject, String content, String contentType) {
        JsonObject m = new JsonObject();
        m.addProperty("id", Store.newId());
        m.addProperty("userId", userId);
        m.addProperty("type", type);
        m.addProperty("senderName", sender);
        m.addProperty("iconUrl", (String) null);
        m.addProperty("subject", subject);
        // The summary is the text alone: an HTML content's blocks part by spaces, its other tags go.
        String text = "HTML".equalsIgnoreCase(contentType) ? content.replaceAll("(?i)</?(p|div|br|li|h[1-6])\\b[^>]*>", " ")
                .replaceAll("<[^>]*>", "").replaceAll("\\s+", " ").trim() : content;
        m.addProperty("summary", text.length() > 80 ? text.substring(0, 80) : text);
        m.addProperty("content", content);
        m.addProperty("contentType", contentType);
        m.addProperty("strReceiveAtLocal", Store.now());
        m.addProperty("isRead", false);
        m.add("messageMedia", new JsonArray());
        st.put(MESSAGE, m);
    }
}
