package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static backend.BackendServer.bad;
import static backend.Store.bool;
import static backend.Store.list;
import static backend.Store.need;
import static backend.Store.str;

/**
 * Backend stand-in, periods: rating periods of classes and children (with the conflicts and
 * overwrites the app shows), their aliases, class and program portfolio periods, and the
 * agency's period groups by school year.
 */
final class PeriodApi {
    private PeriodApi() {
    }

    static final String PERIOD = "period";
    static final String CLASS_PORTFOLIO = "classPortfolioPeriod";
    static final String CENTER_PORTFOLIO = "centerPortfolioPeriod";
    static final String PERIOD_GROUP = "periodGroup";

    static void register(BackendServer s) {
        Store st = s.store;

        // ---------------------------------------------------------------- rating periods
        s.on("GET", "students/periodsByGroup/{gid}", r -> {
            Store.Group g = SchoolApi.visibleGroup(st, r.user(), r.p("gid"));
            return ratingPeriods(st, g, new JsonArray(), new JsonArray());
        });
        // A period for the whole class; children whose periods overlap it keep theirs unless
        // listed in overwriteStudentIdList.
        s.on("POST", "groups/{gid}/period", r -> {
            Store.Group g = SchoolApi.visibleGroup(st, r.user(), r.p("gid"));
            JsonObject b = r.obj();
            String from = date(str(b, "fromDate"), "fromDate");
            String to = date(str(b, "toDate"), "toDate");
            checkOrder(from, to);
            JsonArray conflict = new JsonArray();
            for (JsonObject p : groupPeriods(st, g)) {
                if (overlaps(p, from, to)) conflict.add(str(p, "id"));
            }
            if (conflict.size() > 0) return ratingPeriods(st, g, new JsonArray(), conflict);
            JsonObject gp = newPeriod(from, to, str(b, "alias"));
            gp.addProperty("groupId", g.id);
            gp.addProperty("type", 1);
            st.put(PERIOD, gp);
            activate(groupPeriods(st, g), null);
            List<String> overwrite = list(b, "overwriteStudentIdList");
            JsonArray failed = new JsonArray();
            for (Store.Child c : st.childrenOf(g, "active")) {
                copyToChild(st, c, gp, null, overwrite, failed);
            }
            return ratingPeriods(st, g, failed, new JsonArray());
        });
        // New dates for the class's active period and the children's copies of it.
        s.on("PUT", "groups/{gid}/period", r -> {
            Store.Group g = SchoolApi.visibleGroup(st, r.user(), r.p("gid"));
            JsonObject b = r.obj();
            String from = date(str(b, "fromDate"), "fromDate");
            String to = date(str(b, "toDate"), "toDate");
            checkOrder(from, to);
            JsonObject gp = null;
            for (JsonObject p : groupPeriods(st, g)) if (bool(p, "isActived", false)) gp = p;
            if (gp == null) throw BackendServer.notFound("Active period");
            for (JsonObject p : groupPeriods(st, g)) {
                if (p != gp && overlaps(p, from, to)) throw bad("time_error", "The period overlaps another period of the class");
            }
            String oldFrom = str(gp, "fromDate");
            String oldTo = str(gp, "toDate");
            setDates(gp, from, to, str(b, "alias"));
            List<String> overwrite = list(b, "overwriteStudentIdList");
            JsonArray failed = new JsonArray();
            for (Store.Child c : st.childrenOf(g, "active")) {
                JsonObject copy = null;
                for (JsonObject p : childPeriods(st, c)) {
                    if (oldFrom.equals(str(p, "fromDate")) && oldTo.equals(str(p, "toDate"))) copy = p;
                }
                copyToChild(st, c, gp, copy, overwrite, failed);
            }
            return ratingPeriods(st, g, failed, new JsonArray());
        });
        s.on("DELETE", "groups/{gid}/periods/{pid}", r -> {
            Store.Group g = SchoolApi.visibleGroup(st, r.user(), r.p("gid"));
            JsonObject gp = st.needRecord(PERIOD, r.p("pid"));
            if (!g.id.equals(str(gp, "groupId"))) throw BackendServer.notFound(PERIOD);
            st.records(PERIOD).remove(str(gp, "id"));
            activate(groupPeriods(st, g), null);
            for (Store.Child c : st.childrenOf(g, "active")) {
                List<JsonObject> ps = childPeriods(st, c);
                for (JsonObject p : ps) {
                    if (same(p, gp)) st.records(PERIOD).remove(str(p, "id"));
                }
                activate(childPeriods(st, c), null);
            }
            return ratingPeriods(st, g, new JsonArray(), new JsonArray());
        });
        // The class's active period; children without a copy of it are reported as failed.
        s.on("PUT", "groups/{gid}/activePeriod/{pid}", r -> {
            Store.Group g = SchoolApi.visibleGroup(st, r.user(), r.p("gid"));
            JsonObject gp = st.needRecord(PERIOD, r.p("pid"));
            if (!g.id.equals(str(gp, "groupId"))) throw BackendServer.notFound(PERIOD);
            activate(groupPeriods(st, g), gp);
            JsonArray failed = new JsonArray();
            for (Store.Child c : st.childrenOf(g, "active")) {
                JsonObject copy = null;
                for (JsonObject p : childPeriods(st, c)) if (same(p, gp)) copy = p;
                if (copy != null) activate(childPeriods(st, c), copy);
                else failed.add(failedEntry(st, c, gp));
            }
            return ratingPeriods(st, g, failed, new JsonArray());
        });
        // A child's own periods.
        s.on("POST", "students/{sid}/periods/v2", r -> {
            Store.Child c = SchoolApi.visibleChild(st, r.user(), r.p("sid"));
            JsonObject b = r.obj();
            String from = date(str(b, "fromDate"), "fromDate");
            String to = date(str(b, "toDate"), "toDate");
            checkOrder(from, to);
            for (JsonObject p : childPeriods(st, c)) {
                if (overlaps(p, from, to)) throw bad("time_error", "The period overlaps another period of " + c.name());
            }
            JsonObject p = newPeriod(from, to, str(b, "alias"));
            p.addProperty("enrollmentId", c.id);
            st.put(PERIOD, p);
            activate(childPeriods(st, c), null);
            return Store.arr(childPeriods(st, c));
        });
        s.on("PUT", "students/period", r -> {
            Store.User u = r.user();
            JsonObject b = r.obj();
            need(str(b, "id"), "id");
            JsonObject p = st.needRecord(PERIOD, str(b, "id"));
            Store.Child c = SchoolApi.visibleChild(st, u, str(p, "enrollmentId"));
            String from = date(str(b, "fromDate"), "fromDate");
            String to = date(str(b, "toDate"), "toDate");
            checkOrder(from, to);
            for (JsonObject o : childPeriods(st, c)) {
                if (o != p && overlaps(o, from, to)) throw bad("time_error", "The period overlaps another period of " + c.name());
            }
            setDates(p, from, to, str(b, "alias"));
            activate(childPeriods(st, c), p);
            return p;
        });
        s.on("DELETE", "students/period/{pid}", r -> {
            JsonObject p = st.needRecord(PERIOD, r.p("pid"));
            Store.Child c = SchoolApi.visibleChild(st, r.user(), str(p, "enrollmentId"));
            st.records(PERIOD).remove(str(p, "id"));
            activate(childPeriods(st, c), null);
            return Store.arr(childPeriods(st, c));
        });
        s.on("PUT", "students/{sid}/period/{pid}", r -> {
            Store.Child c = SchoolApi.visibleChild(st, r.user(), r.p("sid"));
            JsonObject p = st.needRecord(PERIOD, r.p("pid"));
            if (!c.id.equalsIgnoreCase(str(p, "enrollmentId"))) throw BackendServer.notFound(PERIOD);
            activate(childPeriods(st, c), p);
            return Store.arr(childPeriods(st, c));
        });

        // ---------------------------------------------------------------- aliases
        // Names for children's periods: the seasons of the school years around today.
        s.on("GET", "app/periods/alias", r -> {
            r.user();
            JsonArray out = new JsonArray();
            int order = 0;
            for (String year : schoolYears()) {
                for (String season : new String[]{"Fall", "Winter", "Spring", "Summer"}) {
                    out.add(alias("CHILD", order++, year + " " + season));
                }
            }
            return out;
        });
        // Names for class (and with all=true program) portfolio periods.
        s.on("GET", "app/classProgramPeriods/alias", r -> {
            r.user();
            JsonArray out = new JsonArray();
            boolean all = "true".equalsIgnoreCase(r.q("all"));
            int order = 0;
            for (String year : schoolYears()) {
                for (String part : new String[]{"Semester 1", "Semester 2"}) {
                    out.add(alias("CLASS", order, year + " " + part));
                    if (all) out.add(alias("PROGRAM", order, year + " " + part));
                    order++;
                }
            }
            return out;
        });

        // ---------------------------------------------------------------- portfolio periods
        portfolio(s, st, CLASS_PORTFOLIO, "groups/classPortfolioPeriod", "groups/activeClassPortfolioPeriod", "groupId");
        portfolio(s, st, CENTER_PORTFOLIO, "centers/centerPortfolioPeriod", "centers/activeCenterPortfolioPeriod", "centerId");

        // ---------------------------------------------------------------- period groups
        // School years that have period groups (settedSchoolYears) and the current ones without.
        s.on("GET", "periods/getSchoolYears", r -> {
            Store.Agency a = st.agencyOf(r.user());
            List<String> set = new ArrayList<>();
            for (JsonObject pg : st.records(PERIOD_GROUP).values()) {
                if (a.id.equals(str(pg, "agencyId")) && !set.contains(str(pg, "schoolYear"))) set.add(str(pg, "schoolYear"));
            }
            JsonArray setted = new JsonArray();
            JsonArray unsetted = new JsonArray();
            String current = schoolYears().get(1);
            for (String y : set) setted.add(schoolYear(y, y.equals(current)));
            for (String y : schoolYears()) if (!set.contains(y)) unsetted.add(schoolYear(y, false));
            JsonObject o = new JsonObject();
            o.add("settedSchoolYears", setted);
            o.add("unSettedSchoolYears", unsetted);
            return o;
        });
        s.on("POST", "periods/getGroups", r -> {
            Store.User u = r.user();
            Store.Agency a = st.agencyOf(u);
            String year = str(r.obj(), "schoolYear", "value");
            JsonArray out = new JsonArray();
            for (JsonObject pg : st.records(PERIOD_GROUP).values()) {
                if (!a.id.equals(str(pg, "agencyId"))) continue;
                if (year != null && !year.equals(str(pg, "schoolYear"))) continue;
                out.add(periodGroupJson(st, u, pg));
            }
            JsonObject o = new JsonObject();
            o.add("periodGroups", out);
            return o;
        });
        // Children of the class whose own periods differ from the period group's.
        s.on("GET", "periods/getEnrollementPeriods", r -> {
            Store.Group g = SchoolApi.visibleGroup(st, r.user(), r.needQ("groupId"));
            JsonObject pg = st.needRecord(PERIOD_GROUP, r.needQ("periodGroupId"));
            JsonArray out = new JsonArray();
            for (Store.Child c : st.childrenOf(g, "active")) {
                List<JsonObject> ps = childPeriods(st, c);
                if (ps.isEmpty()) continue;
                boolean differs = false;
                for (JsonObject p : ps) {
                    boolean found = false;
                    for (JsonElement e : pg.getAsJsonArray("periods")) if (same(p, e.getAsJsonObject())) found = true;
                    if (!found) differs = true;
                }
                if (!differs) continue;
                JsonObject e = new JsonObject();
                e.addProperty("id", c.id);
                e.addProperty("firstName", c.firstName);
                e.addProperty("lastName", c.lastName);
                e.addProperty("displayName", c.name());
                JsonArray rps = new JsonArray();
                for (JsonObject p : ps) {
                    JsonObject rp = new JsonObject();
                    rp.addProperty("fromAtLocal", str(p, "fromDate"));
                    rp.addProperty("toAtLocal", str(p, "toDate"));
                    rp.addProperty("alias", str(p, "alias"));
                    rp.addProperty("displayAlias", str(p, "displayAlias"));
                    rp.addProperty("isActived", bool(p, "isActived", false));
                    rps.add(rp);
                }
                e.add("ratingPeriods", rps);
                out.add(e);
            }
            JsonObject o = new JsonObject();
            o.add("enrollments", out);
            return o;
        });
        // The class takes the period group: its periods become the class's and the children's.
        s.on("GET", "periods/updateGroupPeriodId", r -> {
            Store.Group g = SchoolApi.visibleGroup(st, r.user(), r.needQ("groupId"));
            JsonObject pg = st.needRecord(PERIOD_GROUP, r.needQ("periodGroupId"));
            g.periodGroupId = str(pg, "id");
            for (JsonObject p : groupPeriods(st, g)) st.records(PERIOD).remove(str(p, "id"));
            for (Store.Child c : st.childrenOf(g, "active")) {
                for (JsonObject p : childPeriods(st, c)) st.records(PERIOD).remove(str(p, "id"));
            }
            for (JsonElement e : pg.getAsJsonArray("periods")) {
                JsonObject src = e.getAsJsonObject();
                JsonObject gp = newPeriod(str(src, "fromDate"), str(src, "toDate"), str(src, "alias"));
                gp.addProperty("groupId", g.id);
                gp.addProperty("type", 1);
                st.put(PERIOD, gp);
                for (Store.Child c : st.childrenOf(g, "active")) copyToChild(st, c, gp, null, null, new JsonArray());
            }
            activate(groupPeriods(st, g), null);
            for (Store.Child c : st.childrenOf(g, "active")) activate(childPeriods(st, c), null);
            JsonObject o = Store.ok();
            o.addProperty("result", true);
            return o;
        });
        // Whether the agency has period groups; haveNoSetted when the user's class has none.
        s.on("GET", "periods/isSetted", r -> {
            Store.User u = r.user();
            Store.Agency a = st.agencyOf(u);
            boolean any = false;
            for (JsonObject pg : st.records(PERIOD_GROUP).values()) if (a.id.equals(str(pg, "agencyId"))) any = true;
            boolean classHasNone = false;
            for (Store.Group g : st.groupsOf(u)) if (g.periodGroupId == null) classHasNone = true;
            JsonObject o = new JsonObject();
            o.addProperty("result", any);
            o.addProperty("haveNoSetted", classHasNone);
            return o;
        });
    }

    // -------------------------------------------------------------------------------------------

    /** GET (list), POST, PUT, DELETE of class or program portfolio periods, and activation. */
    private static void portfolio(BackendServer s, Store st, String kind, String path, String activePath, String owner) {
        s.on("GET", path, r -> {
            Store.User u = r.user();
            String id = ownerId(st, u, owner, r.q(owner));
            return Store.arr(portfolioPeriods(st, kind, owner, id));
        });
        s.on("POST", path, r -> {
            Store.User u = r.user();
            JsonObject b = r.obj();
            String id = ownerId(st, u, owner, str(b, owner));
            String from = date(str(b, "fromDate"), "fromDate");
            String to = date(str(b, "toDate"), "toDate");
            checkOrder(from, to);
            for (JsonObject p : portfolioPeriods(st, kind, owner, id)) {
                if (overlaps(p, from, to)) throw bad("time_error", "The period overlaps another period");
            }
            JsonObject p = newPeriod(from, to, str(b, "alias"));
            p.addProperty(owner, id);
            st.put(kind, p);
            List<JsonObject> all = portfolioPeriods(st, kind, owner, id);
            activate(all, bool(b, "actived", false) ? p : null);
            return p;
        });
        s.on("PUT", path, r -> {
            Store.User u = r.user();
            JsonObject b = r.obj();
            need(str(b, "id"), "id");
            JsonObject p = st.needRecord(kind, str(b, "id"));
            String id = ownerId(st, u, owner, str(p, owner));
            String from = date(str(b, "fromDate"), "fromDate");
            String to = date(str(b, "toDate"), "toDate");
            checkOrder(from, to);
            for (JsonObject o : portfolioPeriods(st, kind, owner, id)) {
                if (o != p && overlaps(o, from, to)) throw bad("time_error", "The period overlaps another period");
            }
            setDates(p, from, to, str(b, "alias"));
            if (bool(b, "actived", false)) activate(portfolioPeriods(st, kind, owner, id), p);
            return p;
        });
        s.on("DELETE", path, r -> {
            Store.User u = r.user();
            JsonObject p = st.needRecord(kind, r.needQ("periodId"));
            String id = ownerId(st, u, owner, str(p, owner));
            st.records(kind).remove(str(p, "id"));
            activate(portfolioPeriods(st, kind, owner, id), null);
            return Store.ok();
        });
        s.on("PUT", activePath, r -> {
            Store.User u = r.user();
            JsonObject p = st.needRecord(kind, r.needQ("periodId"));
            String id = ownerId(st, u, owner, str(p, owner));
            activate(portfolioPeriods(st, kind, owner, id), p);
            return p;
        });
    }

    /** The class or center a portfolio period belongs to, checked against the user. */
    private static String ownerId(Store st, Store.User u, String owner, String id) {
        if ("groupId".equals(owner)) return SchoolApi.visibleGroup(st, u, id).id;
        return SchoolApi.visibleCenter(st, u, id).id;
    }

    static List<JsonObject> portfolioPeriods(Store st, String kind, String owner, String id) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : st.records(kind).values()) if (id.equals(str(p, owner))) out.add(p);
        out.sort((a, b) -> str(a, "fromDate").compareTo(str(b, "fromDate")));
        return out;
    }

    static List<JsonObject> groupPeriods(Store st, Store.Group g) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : st.records(PERIOD).values()) if (g.id.equals(str(p, "groupId"))) out.add(p);
        out.sort((a, b) -> str(a, "fromDate").compareTo(str(b, "fromDate")));
        return out;
    }

    static List<JsonObject> childPeriods(Store st, Store.Child c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : st.records(PERIOD).values()) if (c.id.equals(str(p, "enrollmentId"))) out.add(p);
        out.sort((a, b) -> str(a, "fromDate").compareTo(str(b, "fromDate")));
        return out;
    }

    /** RatingPeriodsBean of a class. */
    static JsonObject ratingPeriods(Store st, Store.Group g, JsonArray failed, JsonArray conflict) {
        JsonObject o = new JsonObject();
        o.add("groupPeriods", Store.arr(groupPeriods(st, g)));
        JsonArray cps = new JsonArray();
        for (Store.Child c : st.childrenOf(g, "active")) {
            JsonObject cp = new JsonObject();
            cp.addProperty("enrollmentId", c.id);
            cp.add("ratingPeriods", Store.arr(childPeriods(st, c)));
            cps.add(cp);
        }
        o.add("childPeriods", cps);
        o.add("failedStudentList", failed);
        JsonArray ids = new JsonArray();
        for (JsonElement e : failed) ids.add(str(e.getAsJsonObject(), "studentId"));
        o.add("failedStudentsId", ids);
        o.add("conflictGroupPeriodId", conflict);
        o.add("groupPortfolioPeriods", Store.arr(portfolioPeriods(st, CLASS_PORTFOLIO, "groupId", g.id)));
        o.add("centerPortfolioPeriods", Store.arr(portfolioPeriods(st, CENTER_PORTFOLIO, "centerId", g.centerId)));
        return o;
    }

    /**
     * Gives the child the class period (or moves its copy to the new dates): when its other
     * periods overlap, only if it is listed in overwrite (they are dropped), else it is reported.
     */
    private static void copyToChild(Store st, Store.Child c, JsonObject gp, JsonObject copy, List<String> overwrite, JsonArray failed) {
        String from = str(gp, "fromDate");
        String to = str(gp, "toDate");
        List<JsonObject> clashes = new ArrayList<>();
        for (JsonObject p : childPeriods(st, c)) {
            if (p != copy && overlaps(p, from, to)) clashes.add(p);
        }
        if (!clashes.isEmpty()) {
            boolean allowed = false;
            if (overwrite != null) for (String id : overwrite) if (id.equalsIgnoreCase(c.id)) allowed = true;
            if (!allowed) {
                JsonObject f = failedEntry(st, c, clashes.get(0));
                f.addProperty("unableOverwrite", false);
                failed.add(f);
                return;
            }
            for (JsonObject p : clashes) st.records(PERIOD).remove(str(p, "id"));
        }
        if (copy == null) {
            copy = newPeriod(from, to, str(gp, "alias"));
            copy.addProperty("enrollmentId", c.id);
            st.put(PERIOD, copy);
        } else {
            setDates(copy, from, to, str(gp, "alias"));
        }
        activate(childPeriods(st, c), bool(gp, "isActived", false) ? copy : null);
    }

    private static JsonObject failedEntry(Store st, Store.Child c, JsonObject p) {
        JsonObject f = new JsonObject();
        f.addProperty("id", str(p, "id"));
        f.addProperty("studentId", c.id);
        f.addProperty("displayName", c.name());
        f.addProperty("fromDate", str(p, "fromDate"));
        f.addProperty("toDate", str(p, "toDate"));
        f.addProperty("alias", str(p, "alias"));
        f.addProperty("checked", false);
        f.addProperty("unableOverwrite", false);
        f.addProperty("twoMonthPeriod", false);
        return f;
    }

    static JsonObject newPeriod(String from, String to, String alias) {
        JsonObject p = new JsonObject();
        p.addProperty("id", Store.newId());
        p.addProperty("enrollmentId", "");
        p.addProperty("createAtUtc", Store.now());
        // The app matches periods by dates and alias, so a period without a name has "".
        p.addProperty("alias", "");
        p.addProperty("displayAlias", "");
        setDates(p, from, to, alias);
        p.addProperty("isActived", false);
        p.addProperty("type", 0);
        return p;
    }

    private static void setDates(JsonObject p, String from, String to, String alias) {
        p.addProperty("fromDate", from);
        p.addProperty("toDate", to);
        if (alias != null) {
            p.addProperty("alias", alias);
            p.addProperty("displayAlias", alias);
        }
        p.addProperty("updateAtUtc", Store.now());
    }

    /**
     * Makes one period of a list the active one: the chosen one, else the one active already,
     * else the one holding today, else the latest.
     */
    static void activate(List<JsonObject> periods, JsonObject chosen) {
        if (periods.isEmpty()) return;
        JsonObject pick = chosen;
        if (pick == null) for (JsonObject p : periods) if (bool(p, "isActived", false)) pick = p;
        String today = Store.today();
        if (pick == null) {
            for (JsonObject p : periods) {
                if (str(p, "fromDate").compareTo(today) <= 0 && str(p, "toDate").compareTo(today) >= 0) pick = p;
            }
        }
        if (pick == null) pick = periods.get(periods.size() - 1);
        for (JsonObject p : periods) {
            p.addProperty("isActived", p == pick);
            p.addProperty("actived", p == pick);
        }
    }

    private static boolean overlaps(JsonObject p, String from, String to) {
        return str(p, "fromDate").compareTo(to) <= 0 && from.compareTo(str(p, "toDate")) <= 0;
    }

    private static boolean same(JsonObject a, JsonObject b) {
        return str(a, "fromDate").equals(str(b, "fromDate")) && str(a, "toDate").equals(str(b, "toDate"));
    }

    private static void checkOrder(String from, String to) {
        if (from.compareTo(to) > 0) throw bad("time_error", "The start date is after the end date");
    }

    /** A date of the request as yyyy-MM-dd (it may come as yyyy-MM-dd or MM/dd/yyyy). */
    static String date(String value, String field) {
        need(value, field);
        for (String f : new String[]{"yyyy-MM-dd", "MM/dd/yyyy", "yyyy/MM/dd"}) {
            SimpleDateFormat in = new SimpleDateFormat(f, Locale.US);
            in.setLenient(false);
            try {
                Date d = in.parse(value.trim().length() > 10 ? value.trim().substring(0, 10) : value.trim());
                return Store.format(d, "yyyy-MM-dd");
            } catch (ParseException ignored) {
                // try the next form
            }
        }
        throw bad("10012", "The date " + value + " is not valid");
    }

    /** The previous, current and next school year ("2024-2025": August to July). */
    static List<String> schoolYears() {
        Calendar c = Calendar.getInstance();
        int start = c.get(Calendar.MONTH) >= Calendar.AUGUST ? c.get(Calendar.YEAR) : c.get(Calendar.YEAR) - 1;
        List<String> out = new ArrayList<>();
        for (int y = start - 1; y <= start + 1; y++) out.add(y + "-" + (y + 1));
        return out;
    }

    private static JsonObject schoolYear(String y, boolean select) {
        JsonObject o = new JsonObject();
        o.addProperty("name", y);
        o.addProperty("value", y);
        o.addProperty("schoolYear", y);
        o.addProperty("isSelect", select);
        return o;
    }

    private static JsonObject alias(String type, int order, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("order", order);
        o.addProperty("name", name);
        o.addProperty("displayName", name);
        return o;
    }

    /** PeriodGroupBean.PeriodGroupsBean: with the user's centers and classes that use it. */
    private static JsonObject periodGroupJson(Store st, Store.User u, JsonObject pg) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(pg, "id"));
        o.addProperty("name", str(pg, "name"));
        o.addProperty("type", str(pg, "type"));
        o.addProperty("order", 0);
        o.addProperty("schoolYear", str(pg, "schoolYear"));
        JsonArray centers = new JsonArray();
        int total = 0;
        for (Store.Center c : st.centersOf(u)) {
            JsonArray classes = new JsonArray();
            for (Store.Group g : st.groupsOf(u, c)) {
                if (!str(pg, "id").equals(g.periodGroupId)) continue;
                JsonObject cl = new JsonObject();
                cl.addProperty("calssId", g.id);
                cl.addProperty("clasName", g.name);
                classes.add(cl);
            }
            if (classes.size() == 0) continue;
            JsonObject co = new JsonObject();
            co.addProperty("centerId", c.id);
            co.addProperty("centerName", c.name);
            co.addProperty("calssNum", classes.size());
            co.add("calsses", classes);
            centers.add(co);
            total += classes.size();
        }
        o.addProperty("classNum", total);
        o.add("centers", centers);
        JsonArray periods = new JsonArray();
        String today = Store.today();
        for (JsonElement e : pg.getAsJsonArray("periods")) {
            JsonObject src = e.getAsJsonObject();
            JsonObject p = new JsonObject();
            p.addProperty("id", str(src, "id"));
            p.addProperty("periodGroupId", str(pg, "id"));
            p.addProperty("alias", str(src, "alias"));
            p.addProperty("displayAlias", str(src, "alias"));
            p.addProperty("fromAtLocalString", str(src, "fromDate"));
            p.addProperty("toAtLocalString", str(src, "toDate"));
            p.addProperty("fromAtLocal", millis(str(src, "fromDate")));
            p.addProperty("toAtLocal", millis(str(src, "toDate")));
            boolean active = str(src, "fromDate").compareTo(today) <= 0 && str(src, "toDate").compareTo(today) >= 0;
            p.addProperty("isActive", active);
            p.addProperty("active", active ? 1 : 0);
            p.addProperty("periodTime", str(src, "fromDate") + " - " + str(src, "toDate"));
            periods.add(p);
        }
        o.add("periods", periods);
        return o;
    }

    private static long millis(String day) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(day).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Initial data "periods": [{"alias","fromDate","toDate"}] of a class, loaded after its
     * children, each as the app adds one for the whole class.
     */
    static void loadPeriods(Store st, Store.Group g, JsonArray periods) {
        for (JsonElement e : periods) {
            JsonObject p = e.getAsJsonObject();
            JsonObject gp = newPeriod(date(str(p, "fromDate"), "fromDate"), date(str(p, "toDate"), "toDate"), str(p, "alias"));
            gp.addProperty("groupId", g.id);
            gp.addProperty("type", 1);
            st.put(PERIOD, gp);
            activate(groupPeriods(st, g), null);
            for (Store.Child c : st.childrenOf(g, "active")) {
                copyToChild(st, c, gp, null, new ArrayList<String>(), new JsonArray());
            }
        }
    }

    /**
     * Initial data "period_groups": [{"name","type","schoolYear","periods":[{"alias","fromDate",
     * "toDate"}]}] for the agency of the given owner.
     */
    static void loadPeriodGroups(Store st, Store.User owner, JsonArray groups) {
        for (JsonElement e : groups) {
            JsonObject src = e.getAsJsonObject();
            JsonObject pg = new JsonObject();
            pg.addProperty("id", Store.newId());
            pg.addProperty("agencyId", st.agencyOf(owner).id);
            pg.addProperty("name", str(src, "name"));
            pg.addProperty("type", str(src, "type"));
            pg.addProperty("schoolYear", str(src, "schoolYear"));
            JsonArray periods = new JsonArray();
            for (JsonElement pe : src.getAsJsonArray("periods")) {
                JsonObject p = pe.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("id", Store.newId());
                o.addProperty("alias", str(p, "alias"));
                o.addProperty("fromDate", date(str(p, "fromDate"), "fromDate"));
                o.addProperty("toDate", date(str(p, "toDate"), "toDate"));
                periods.add(o);
            }
            pg.add("periods", periods);
            st.put(PERIOD_GROUP, pg);
        }
    }

    /** Periods a class gets when it is created or edited with a portfolio period request. */
    static void periodsFromGroupRequest(Store st, Store.Group g, JsonObject b) {
        JsonObject req = b.has("groupPortfolioPeriodRequest") && b.get("groupPortfolioPeriodRequest").isJsonObject()
                ? b.getAsJsonObject("groupPortfolioPeriodRequest") : null;
        if (req != null && str(req, "fromDate") != null && str(req, "toDate") != null) {
            String from = date(str(req, "fromDate"), "fromDate");
            String to = date(str(req, "toDate"), "toDate");
            boolean exists = false;
            for (JsonObject p : portfolioPeriods(st, CLASS_PORTFOLIO, "groupId", g.id)) {
                if (from.equals(str(p, "fromDate")) && to.equals(str(p, "toDate"))) exists = true;
            }
            if (!exists) {
                JsonObject p = newPeriod(from, to, str(req, "alias"));
                p.addProperty("groupId", g.id);
                st.put(CLASS_PORTFOLIO, p);
                activate(portfolioPeriods(st, CLASS_PORTFOLIO, "groupId", g.id), p);
            }
        }
        JsonObject creq = b.has("centerPortfolioPeriodRequest") && b.get("centerPortfolioPeriodRequest").isJsonObject()
                ? b.getAsJsonObject("centerPortfolioPeriodRequest") : null;
        if (creq != null && str(creq, "fromDate") != null && str(creq, "toDate") != null) {
            String from = date(str(creq, "fromDate"), "fromDate");
            String to = date(str(creq, "toDate"), "toDate");
            boolean exists = false;
            for (JsonObject p : portfolioPeriods(st, CENTER_PORTFOLIO, "centerId", g.centerId)) {
                if (overlaps(p, from, to)) exists = true;
            }
            if (!exists) {
                JsonObject p = newPeriod(from, to, str(creq, "alias"));
                p.addProperty("centerId", g.centerId);
                st.put(CENTER_PORTFOLIO, p);
                activate(portfolioPeriods(st, CENTER_PORTFOLIO, "centerId", g.centerId), null);
            }
        }
        if (g.periodGroupId != null && groupPeriods(st, g).isEmpty()) {
            JsonObject pg = st.record(PERIOD_GROUP, g.periodGroupId);
            if (pg != null) {
                for (JsonElement e : pg.getAsJsonArray("periods")) {
                    JsonObject src = e.getAsJsonObject();
                    JsonObject gp = newPeriod(str(src, "fromDate"), str(src, "toDate"), str(src, "alias"));
                    gp.addProperty("groupId", g.id);
                    gp.addProperty("type", 1);
                    st.put(PERIOD, gp);
                }
                activate(groupPeriods(st, g), null);
            }
        }
    }

    /** A new child of a class gets copies of the class's periods. */
    static void periodsForNewChild(Store st, Store.Child c) {
        Store.Group g = st.group(c.groupId);
        if (g == null) return;
        for (JsonObject gp : groupPeriods(st, g)) {
            JsonObject p = newPeriod(str(gp, "fromDate"), str(gp, "toDate"), str(gp, "alias"));
            p.addProperty("enrollmentId", c.id);
            p.addProperty("isActived", bool(gp, "isActived", false));
            st.put(PERIOD, p);
        }
        activate(childPeriods(st, c), null);
    }
}
