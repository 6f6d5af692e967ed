/*
 * Keeps in-kind entries as plain JSON records under "inkind" and answers the review endpoints by
 * filtering them per child, class and date. A draft flag marks reviewed entries that are not yet
 * signed. Several answers carry fixed values instead of any setting or permission check, such as
 * havePermission, showValue and hasSetting always true and the frist flags other than
 * fristSignature always false.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiPredicate;

import static backend.BackendServer.bad;
import static backend.Store.bool;
import static backend.Store.need;
import static backend.Store.str;

/**
 * Backend stand-in, in-kind: the entries parents report for their children (from the initial
 * data, as the parents' app would send them), the teacher's review (approve, ignore, reject,
 * delete), signing the approved ones with a signature, reminders, and the progress of children,
 * classes and centers against their goal.
 */
final class InkindApi {
    private InkindApi() {
    }

    static final String INKIND = "inkind";
    static final String SIGNATURE = "signature";

    static void register(BackendServer s) {
        Store st = s.store;

        // The class's children with their activity this month, and the centers and classes.
        s.on("GET", "inkinds/groups/{gid}/enrollments", r -> {
            Store.User u = r.user();
            Store.Group g = SchoolApi.visibleGroup(st, u, r.p("gid"));
            String from = NoteApi.day(r.q("fromDate"));
            String to = NoteApi.day(r.q("toDate"));
            JsonObject o = new JsonObject();
            o.addProperty("havePermission", true);
            o.addProperty("groupName", g.name);
            o.addProperty("minDate", minDate(st, g));
            int unsigned = 0;
            int pending = 0;
            double total = 0;
            double hours = 0;
            JsonArray enrollments = new JsonArray();
            for (Store.Child c : st.childrenOf(g, "active")) {
                List<JsonObject> entries = entries(st, c.id, g.id, from, to);
                int p = 0;
                int count = 0;
                double value = 0;
                for (JsonObject e : entries) {
                    if (isPending(e)) p++;
                    if (isUnsigned(e)) unsigned++;
                    if (isApproved(e)) {
                        count++;
                        value += value(e);
                        hours += hours(e);
                    }
                }
                pending += p;
                total += value;
                JsonObject en = new JsonObject();
                en.addProperty("id", c.id);
                en.addProperty("name", c.name());
                en.addProperty("avatarUrl", c.avatarUrl);
                en.addProperty("activityCount", count);
                en.addProperty("pendingCount", p);
                en.addProperty("quota", str(c.extra, "inkindQuota"));
                en.addProperty("value", money(value));
                JsonArray parents = new JsonArray();
                for (String pid : c.parentIds) {
                    Store.User pu = st.user(pid);
                    if (pu == null) continue;
                    JsonObject po = new JsonObject();
                    po.addProperty("userId", pu.id);
                    po.addProperty("parentName", pu.name());
                    po.addProperty("userRelationship", "Parent");
                    po.addProperty("enrollmentId", c.id);
                    parents.add(po);
                }
                en.add("parents", parents);
                enrollments.add(en);
            }
            o.add("enrollments", enrollments);
            o.addProperty("unsignedCount", unsigned);
            o.addProperty("pendingCount", pending);
            o.addProperty("value", money(total));
            o.addProperty("length", plain(hours));
            o.addProperty("showValue", true);
            JsonArray centers = new JsonArray();
            for (Store.Center c : st.centersOf(u)) {
                JsonObject co = new JsonObject();
                co.addProperty("id", c.id);
                co.addProperty("name", c.name);
                co.addProperty("hasSetting", true);
                JsonArray gs = new JsonArray();
                boolean centerPending = false;
                for (Store.Group cg : st.groupsOf(u, c)) {
                    JsonObject go = new JsonObject();
                    go.addProperty("id", cg.id);
                    go.addProperty("name", cg.name);
                    go.addProperty("cname", c.name);
                    go.addProperty("createAtUtc", cg.createTime);
                    go.addProperty("domainId", cg.domainId);
                    go.addProperty("iconPath", cg.iconUrl);
                    go.addProperty("inactive", cg.inactive);
                    go.addProperty("hasEnrollment", !st.childrenOf(cg, "active").isEmpty());
                    boolean gp = false;
                    for (Store.Child ch : st.childrenOf(cg, "active")) {
                        for (JsonObject e : entries(st, ch.id, cg.id, null, null)) if (isPending(e)) gp = true;
                    }
                    centerPending |= gp;
                    go.addProperty("hasInkindPending", gp);
                    go.addProperty("selected", cg == g);
                    gs.add(go);
                }
                co.add("groups", gs);
                co.addProperty("hasGroup", gs.size() > 0);
                co.addProperty("hasInkindPending", centerPending);
                co.addProperty("selected", c.id.equals(g.centerId));
                centers.add(co);
            }
            o.add("centers", centers);
            return o;
        });
        // A child's approved entries of a period with their total value.
        s.on("GET", "inkinds/enrollments/{eid}/inkinds", r -> {
            Store.User u = r.user();
            Store.Child c = SchoolApi.visibleChild(st, u, r.p("eid"));
            List<JsonObject> list = entries(st, c.id, r.q("groupId") == null ? null : c.groupId,
                    NoteApi.day(r.q("fromDate")), NoteApi.day(r.q("toDate")));
            double value = 0;
            double hours = 0;
            JsonArray reports = new JsonArray();
            for (JsonObject e : list) {
                if (!isApproved(e)) continue;
                reports.add(entryJson(st, e));
                value += value(e);
                hours += hours(e);
            }
            JsonObject o = new JsonObject();
            o.addProperty("showValue", true);
            o.addProperty("length", Math.round(hours * 60));
            o.addProperty("value", money(value));
            o.add("reports", reports);
            o.add("child", childParents(st, c));
            return o;
        });
        // Entries the child's parents reported that wait for review.
        s.on("GET", "inkinds/enrollments/{eid}/pending/inkinds", r -> {
            Store.User u = r.user();
            Store.Child c = SchoolApi.visibleChild(st, u, r.p("eid"));
            return pendingJson(st, c, r.q("groupId"));
        });
        // The next child of the class after this one with entries to review.
        s.on("GET", "inkinds/enrollments/{eid}/next/pending/inkinds", r -> {
            Store.User u = r.user();
            Store.Child c = SchoolApi.visibleChild(st, u, r.p("eid"));
            Store.Group g = st.groups.get(c.groupId);
            List<Store.Child> kids = st.childrenOf(g, "active");
            int at = kids.indexOf(c);
            for (int i = 1; i <= kids.size(); i++) {
                Store.Child next = kids.get((at + i) % kids.size());
                for (JsonObject e : entries(st, next.id, g.id, null, null)) {
                    if (isPending(e) && next != c) return pendingJson(st, next, g.id);
                }
            }
            JsonObject none = new JsonObject();
            none.add("reports", new JsonArray());
            return none;
        });
        // Entries reviewed (approved or ignored), waiting for the approver's signature.
        s.on("GET", "inkinds/groups/{gid}/unsigned/inkinds", r -> {
            Store.User u = r.user();
            Store.Group g = SchoolApi.visibleGroup(st, u, r.p("gid"));
            return byChild(st, g, null, null, (c, e) -> isUnsigned(e));
        });
        // Ignored entries of the class, by child (search on the child's name or the activity).
        s.on("GET", "inkinds/group/{gid}/ignore/inkinds", r -> {
            Store.User u = r.user();
            Store.Group g = SchoolApi.visibleGroup(st, u, r.p("gid"));
            String search = r.q("search");
            String from = NoteApi.day(r.q("fromDate"));
            String to = NoteApi.day(r.q("toDate"));
            return byChild(st, g, from, to, (c, e) -> "IGNORE".equals(str(e, "approveStatus")) && !bool(e, "draft", false)
                    && (search == null || (c.name() + " " + str(e, "activityType") + " " + str(e, "activityDescription"))
                            .toLowerCase().contains(search.toLowerCase())));
        });
        // The review: APPROVED or IGNORE for each listed entry, kept as a draft until signed.
        s.on("POST", "inkinds/approval/draft", r -> {
            Store.User u = r.user();
            JsonObject b = r.obj();
            JsonArray items = Store.needArr(b, "inkinds");
            for (JsonElement ie : items) {
                JsonObject i = ie.getAsJsonObject();
                String status = str(i, "approveStatus");
                if (!"APPROVED".equals(status) && !"IGNORE".equals(status)) throw bad("10018", "Unknown status " + status);
                JsonObject e = visibleEntry(st, u, str(i, "id"));
                e.addProperty("approveStatus", status);
                e.addProperty("draft", true);
                e.addProperty("approveUserId", u.id);
                e.addProperty("approveUserName", u.name());
            }
            return Store.ok();
        });
        s.on("POST", "inkinds/{id}/cancelDraft", r -> {
            Store.User u = r.user();
            JsonObject e = visibleEntry(st, u, r.p("id"));
            e.addProperty("approveStatus", "PENDING");
            e.addProperty("draft", false);
            return Store.ok();
        });
        // Signs the class's reviewed entries (the approved ones count); with rememberSignature the
        // signature is kept.
        s.on("POST", "inkinds/approval", r -> {
            Store.User u = r.user();
            JsonObject b = r.obj();
            String sig = str(b, "approveSignatureId");
            need(sig, "approveSignatureId");
            if (st.record("media", sig) == null) throw bad("10014", "Unknown signature " + sig);
            Store.Group g = SchoolApi.visibleGroup(st, u, str(b, "groupId"));
            int n = 0;
            int approved = 0;
            double value = 0;
            double hours = 0;
            java.util.Set<String> children = new java.util.HashSet<>();
            for (Store.Child c : st.childrenOf(g, "active")) {
                for (JsonObject e : entries(st, c.id, g.id, null, null)) {
                    if (!isUnsigned(e)) continue;
                    n++;
                    e.addProperty("draft", false);
                    e.addProperty("approveSignatureId", sig);
                    e.addProperty("approveAtUtc", Store.now());
                    e.addProperty("approveUserId", u.id);
                    e.addProperty("approveUserName", u.name());
                    if (!isApproved(e)) continue;
                    AccountApi.push(st, str(e, "parentId"), "Your in-kind entry of " + str(e, "activityDate") + " was approved");
                    approved++;
                    children.add(c.id);
                    hours += hours(e);
                    value += value(e);
                }
            }
            if (n == 0) throw bad("10019", "There are no reviewed entries to sign");
            if (bool(b, "rememberSignature", false)) {
                JsonObject keep = new JsonObject();
                keep.addProperty("id", u.id);
                keep.addProperty("signatureId", sig);
                keep.addProperty("signatureUrl", NoteApi.mediaUrl(st, sig));
                st.put(SIGNATURE, keep);
            }
            JsonObject o = new JsonObject();
            o.addProperty("avatarUrl", u.avatarUrl);
            o.addProperty("messageTitle", "Signed");
            o.addProperty("message", approved + " of " + n + " reviewed in-kind entries of " + g.name + " were approved");
            o.addProperty("remind", (String) null);
            JsonArray data = new JsonArray();
            data.add(kv("Children", String.valueOf(children.size())));
            data.add(kv("Activities", String.valueOf(approved)));
            data.add(kv("Total hours", plain(hours)));
            data.add(kv("Total value", money(value)));
            o.add("data", data);
            return o;
        });
        s.on("GET", "inkinds/signature", r -> {
            Store.User u = r.user();
            JsonObject sig = st.record(SIGNATURE, u.id);
            JsonObject o = new JsonObject();
            o.addProperty("signatureId", sig == null ? null : str(sig, "signatureId"));
            o.addProperty("signatureUrl", sig == null ? null : str(sig, "signatureUrl"));
            return o;
        });
        s.on("POST", "inkinds/reject", r -> {
            Store.User u = r.user();
            JsonObject b = r.obj();
            JsonArray items = Store.needArr(b, "inkinds");
            for (JsonElement ie : items) {
                JsonObject i = ie.getAsJsonObject();
                JsonObject e = visibleEntry(st, u, str(i, "id"));
                e.addProperty("approveStatus", "REJECTED");
                e.addProperty("draft", false);
                e.addProperty("approveDescription", str(i, "approveDescription"));
                e.addProperty("approveUserId", u.id);
                e.addProperty("approveUserName", u.name());
                e.addProperty("approveAtUtc", Store.now());
                AccountApi.push(st, str(e, "parentId"), "Your in-kind entry of " + str(e, "activityDate") + " was rejected: "
                        + (str(i, "approveDescription") == null ? "" : str(i, "approveDescription")));
            }
            return Store.ok();
        });
        s.on("POST", "inkinds/deleteReport", r -> {
            Store.User u = r.user();
            JsonObject b = r.obj();
            JsonArray items = Store.needArr(b, "inkinds");
            for (JsonElement ie : items) {
                JsonObject e = visibleEntry(st, u, str(ie.getAsJsonObject(), "id"));
                st.records(INKIND).remove(str(e, "id"));
                String why = str(ie.getAsJsonObject(), "approveDescription");
                AccountApi.push(st, str(e, "parentId"), "Your in-kind entry of " + str(e, "activityDate") + " was deleted"
                        + (why == null ? "" : ": " + why));
            }
            return Store.ok();
        });
        // The review screen of a child is given up (nothing is held for it here).
        s.on("POST", "inkinds/enrollments/{eid}/unlock", r -> {
            SchoolApi.visibleChild(st, r.user(), r.p("eid"));
            return Store.ok();
        });
        s.on("POST", "inkinds/remindParent", r -> {
            Store.User u = r.user();
            JsonObject b = r.obj();
            List<String> ids = Store.list(b, "enrollmentIds");
            if (ids.isEmpty()) throw bad("10001", "Missing field: enrollmentIds");
            int n = 0;
            for (String id : ids) {
                Store.Child c = SchoolApi.visibleChild(st, u, id);
                for (String pid : c.parentIds) {
                    Store.User p = st.user(pid);
                    if (p == null) continue;
                    String text = str(b, "content") != null ? str(b, "content") : "Please report your in-kind activities for " + c.name();
                    st.send(p.login(), text);
                    AccountApi.push(st, p.id, text);
                    n++;
                }
            }
            JsonObject o = Store.ok();
            o.addProperty("count", n);
            return o;
        });
        // The center's classes with their approved value and pending entries.
        s.on("GET", "inkinds/centers/{cid}/progress", r -> {
            Store.User u = r.user();
            Store.Center c = SchoolApi.visibleCenter(st, u, r.p("cid"));
            String from = NoteApi.day(r.q("fromDate"));
            String to = NoteApi.day(r.q("toDate"));
            JsonArray groups = new JsonArray();
            double centerValue = 0;
            for (Store.Group g : st.groupsOf(u, c)) {
                int pending = 0;
                double value = 0;
                double quota = 0;
                for (Store.Child ch : st.childrenOf(g, "active")) {
                    quota += Double.parseDouble(quota(st, ch));
                    for (JsonObject e : entries(st, ch.id, g.id, from, to)) {
                        if (isPending(e)) pending++;
                        if (isApproved(e)) value += value(e);
                    }
                }
                centerValue += value;
                JsonObject go = new JsonObject();
                go.addProperty("id", g.id);
                go.addProperty("name", g.name);
                go.addProperty("hasEnrollment", !st.childrenOf(g, "active").isEmpty());
                go.addProperty("pendingCount", pending);
                go.addProperty("quota", money(quota));
                go.addProperty("value", money(value));
                groups.add(go);
            }
            JsonObject o = new JsonObject();
            JsonObject rate = new JsonObject();
            rate.addProperty("value", money(centerValue));
            o.add("centerRateInfo", rate);
            o.add("groups", groups);
            return o;
        });
        // Whether the teacher has entries to review (the dot on the menu).
        s.on("GET", "inkinds/educator/point", r -> {
            Store.User u = r.user();
            boolean pending = false;
            for (Store.Group g : st.groupsOf(u)) {
                for (Store.Child c : st.childrenOf(g, "active")) {
                    for (JsonObject e : entries(st, c.id, g.id, null, null)) if (isPending(e) || isUnsigned(e)) pending = true;
                }
            }
            List<Store.Center> cs = st.centersOf(u);
            JsonObject o = new JsonObject();
            o.addProperty("hasPoint", pending);
            o.addProperty("centerId", cs.isEmpty() ? null : cs.get(0).id);
            o.addProperty("inkindDisplayStatus", true);
            o.addProperty("inkindOpenStatus", true);
            JsonObject status = new JsonObject();
            boolean hasSignature = st.record(SIGNATURE, u.id) != null;
            status.addProperty("newStatus", pending);
            status.addProperty("fristSetting", false);
            status.addProperty("fristWelcome", false);
            status.addProperty("fristSignature", !hasSignature);
            status.addProperty("fristCenterSync", false);
            o.add("inkindUserStatus", status);
            return o;
        });
    }

    // -------------------------------------------------------------------------------------------

    private static JsonObject kv(String k, String v) {
        JsonObject o = new JsonObject();
        o.addProperty("key", k);
        o.addProperty("value", v);
        return o;
    }

    static boolean isPending(JsonObject e) {
        return "PENDING".equals(str(e, "approveStatus"));
    }

    static boolean isUnsigned(JsonObject e) {
        return bool(e, "draft", false);
    }

    static boolean isApproved(JsonObject e) {
        return "APPROVED".equals(str(e, "approveStatus")) && !bool(e, "draft", false);
    }

    /** The entry's time in hours: hourValue holds the whole time in hours (minuteValue the same in minutes). */
    static double hours(JsonObject e) {
        return num(str(e, "hourValue"));
    }

    /** Hours times rateValue, or activityNumber times rateValue for an entry without time. */
    static double value(JsonObject e) {
        double rate = num(str(e, "rateValue"));
        double hours = hours(e);
        if (hours == 0 && e.has("activityNumber")) hours = e.get("activityNumber").getAsDouble();
        return hours * rate;
    }

    /** A number without needless decimals: 1.5, 2. */
    static String plain(double v) {
        return new java.math.BigDecimal(money(v)).stripTrailingZeros().toPlainString();
    }

    private static double num(String v) {
        try {
            return v == null ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    static String money(double v) {
        return String.format(java.util.Locale.US, "%.2f", v);
    }

    /** The child's in-kind goal (from the initial data, else none). */
    static String quota(Store st, Store.Child c) {
        String q = str(c.extra, "inkindQuota");
        return q == null ? "0" : q;
    }

    /** The child's entries (of the class when groupId is given) between from and before to. */
    static List<JsonObject> entries(Store st, String childId, String groupId, String from, String to) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : st.records(INKIND).values()) {
            if (!childId.equals(str(e, "enrollmentId"))) continue;
            if (groupId != null && !groupId.equals(str(e, "groupId"))) continue;
            String d = str(e, "activityDate");
            if (from != null && d.compareTo(from) < 0 || to != null && d.compareTo(to) >= 0) continue;
            out.add(e);
        }
        out.sort((a, b) -> str(b, "activityDate").compareTo(str(a, "activityDate")));
        return out;
    }

    private static String minDate(Store st, Store.Group g) {
        String min = null;
        for (JsonObject e : st.records(INKIND).values()) {
            if (g.id.equals(str(e, "groupId")) && (min == null || str(e, "activityDate").compareTo(min) < 0)) min = str(e, "activityDate");
        }
        return min != null ? min : Store.today();
    }

    private static JsonObject visibleEntry(Store st, Store.User u, String id) {
        need(id, "id");
        JsonObject e = st.needRecord(INKIND, id);
        SchoolApi.visibleChild(st, u, str(e, "enrollmentId"));
        return e;
    }

    private static JsonObject entryJson(Store st, JsonObject e) {
        JsonObject o = e.deepCopy();
        Store.Child c = st.child(str(e, "enrollmentId"));
        Store.Group g = st.groups.get(str(e, "groupId"));
        Store.Center center = g == null ? null : st.centers.get(g.centerId);
        Store.User p = st.user(str(e, "parentId"));
        o.addProperty("enrollmentName", c == null ? null : c.name());
        o.addProperty("groupName", g == null ? null : g.name);
        o.addProperty("centerId", center == null ? null : center.id);
        o.addProperty("centerName", center == null ? null : center.name);
        o.addProperty("parentName", p == null ? null : p.name());
        o.addProperty("showDomain", str(e, "domainName") != null);
        o.addProperty("showSource", true);
        return o;
    }

    private static JsonObject childParents(Store st, Store.Child c) {
        JsonObject child = new JsonObject();
        JsonArray parents = new JsonArray();
        for (String pid : c.parentIds) {
            Store.User p = st.user(pid);
            if (p != null) parents.add(st.parentJson(p));
        }
        child.add("parents", parents);
        return child;
    }

    /**
     * {"enrollments": [...]}: each child of the class that has entries between from and before to
     * which keep lets through, with those entries and its parents.
     */
    private static JsonObject byChild(Store st, Store.Group g, String from, String to, BiPredicate<Store.Child, JsonObject> keep) {
        JsonArray out = new JsonArray();
        for (Store.Child c : st.childrenOf(g, "active")) {
            JsonArray reports = new JsonArray();
            for (JsonObject e : entries(st, c.id, g.id, from, to)) if (keep.test(c, e)) reports.add(entryJson(st, e));
            if (reports.size() == 0) continue;
            JsonObject en = new JsonObject();
            en.addProperty("enrollmentId", c.id);
            en.addProperty("enrollmentName", c.name());
            en.add("reports", reports);
            en.add("child", childParents(st, c));
            out.add(en);
        }
        JsonObject o = new JsonObject();
        o.add("enrollments", out);
        return o;
    }

    private static JsonObject pendingJson(Store st, Store.Child c, String groupId) {
        JsonArray reports = new JsonArray();
        for (JsonObject e : entries(st, c.id, groupId == null ? null : c.groupId, null, null)) {
            if (isPending(e)) reports.add(entryJson(st, e));
        }
        JsonObject o = new JsonObject();
        o.addProperty("enrollmentId", c.id);
        o.addProperty("enrollmentName", c.name());
        o.addProperty("enrollmentAvatarUrl", c.avatarUrl);
        o.add("reports", reports);
        o.add("child", childParents(st, c));
        return o;
    }

    /**
     * Initial data of a child: "inkinds": [{"parent": e-mail or phone of one of its parents,
     * "activityDate": "yyyy-MM-dd", "activityType", "activityDescription", "hourValue",
     * "minuteValue" (the time the parent gave, as hours and minutes; kept as the whole time in
     * hours and in minutes, as the app reads them), "rateValue", "rateUnit", "parentComment",
     * "approveStatus" (an entry reviewed and signed before: APPROVED, IGNORE, REJECTED; else
     * PENDING)}], "inkindQuota": "100".
     */
    static void loadEntries(Store st, Store.Child c, JsonArray entries) {
        for (JsonElement x : entries) {
            JsonObject src = x.getAsJsonObject();
            JsonObject e = src.deepCopy();
            e.remove("parent");
            e.addProperty("id", Store.newId());
            e.addProperty("enrollmentId", c.id);
            e.addProperty("groupId", c.groupId);
            Store.User p = st.userByLogin(str(src, "parent"));
            if (p == null && !c.parentIds.isEmpty()) p = st.user(c.parentIds.iterator().next());
            e.addProperty("parentId", p == null ? null : p.id);
            e.addProperty("activityDate", PeriodApi.date(str(src, "activityDate"), "activityDate"));
            e.addProperty("activityTypeId", str(src, "activityType"));
            long minutes = Math.round(num(str(src, "hourValue")) * 60 + num(str(src, "minuteValue")));
            e.addProperty("hourValue", plain(minutes / 60.0));
            e.addProperty("minuteValue", String.valueOf(minutes));
            if (!e.has("activityNumber")) e.addProperty("activityNumber", 1);
            e.addProperty("approveStatus", str(src, "approveStatus") != null ? str(src, "approveStatus") : "PENDING");
            e.addProperty("draft", false);
            e.addProperty("custom", false);
            e.addProperty("fatherFigure", false);
            st.put(INKIND, e);
        }
    }
}
