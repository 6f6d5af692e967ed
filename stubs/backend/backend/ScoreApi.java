package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import static backend.BackendServer.bad;
import static backend.Store.need;
import static backend.Store.str;

/**
 * Backend stand-in, scores: the frameworks' domains and score templates, the scores teachers give
 * children on notes, suggested levels, portfolio statistics and score locks.
 */
final class ScoreApi {
    private ScoreApi() {
    }

    static final String SCORE = "score";
    /** The ages (birth to six years) that a framework's levels span, for the suggested levels. */
    private static final int AGE_SPAN_MONTHS = 72;

    static void register(BackendServer s) {
        Store st = s.store;

        // ---------------------------------------------------------------- domains
        // All frameworks (PortfolioBean trees) the user's classes may use.
        s.on("GET", "domains/snippet", r -> {
            r.user();
            JsonArray out = new JsonArray();
            for (JsonObject root : Frameworks.roots(st, null)) out.add(Frameworks.tree(st, root));
            return out;
        });
        // One framework (or domain) as a tree, in the camel-case form of PortfolioBeanNew.
        s.on("GET", "portfolios/domainByDomainId", r -> {
            r.user();
            Frameworks.ensure(st);
            JsonObject n = st.needRecord(Frameworks.DOMAIN, r.needQ("domainId"));
            return camel(Frameworks.tree(st, n));
        });
        // The framework of a class.
        BackendServer.Handler groupDomain = r -> {
            Store.Group g = SchoolApi.visibleGroup(st, r.user(), r.needQ("groupId"));
            String id = portfolioOf(st, g);
            if (id == null) throw BackendServer.notFound("Portfolio");
            return Frameworks.tree(st, st.needRecord(Frameworks.DOMAIN, id));
        };
        s.on("GET", "portfolios/domainByGroupId", groupDomain);
        s.on("GET", "portfolios/groupDomain", groupDomain);

        // ---------------------------------------------------------------- templates
        // The score levels of each measure of a framework ({"domainLevelsJson": "[...]"}); an
        // empty answer when the framework has none.
        s.on("GET", "portfolios/{pid}/scoreTemplates", r -> {
            r.user();
            Frameworks.ensure(st);
            JsonObject t = st.record(Frameworks.TEMPLATE, r.p("pid"));
            if (t == null) return "";
            JsonObject o = new JsonObject();
            o.addProperty("id", str(t, "id"));
            o.addProperty("portfolioId", str(t, "id"));
            o.addProperty("domainLevelsJson", t.getAsJsonArray("domainLevels").toString());
            return o;
        });
        // ScoreTemplateResponse: the framework's measures by domain with the child's notes and
        // rated level in the period.
        s.on("GET", "portfolios/getScoreTemplateV2", r -> {
            Store.User u = r.user();
            Frameworks.ensure(st);
            JsonObject root = st.needRecord(Frameworks.DOMAIN, r.needQ("portfolioId"));
            Store.Child c = SchoolApi.visibleChild(st, u, r.needQ("childId"));
            String from = NoteApi.day(r.q("fromDate"));
            String to = NoteApi.day(r.q("toDate"));
            boolean locked = locked(st, c, r.q("alias"));
            JsonArray groups = new JsonArray();
            int di = 0;
            for (JsonObject domain : Frameworks.childrenOf(st, str(root, "id"))) {
                JsonObject dg = new JsonObject();
                dg.addProperty("iconPath", (String) null);
                dg.addProperty("parentName", str(domain, "name"));
                dg.addProperty("parentSortIndex", di++);
                JsonArray entries = new JsonArray();
                int mi = 0;
                for (JsonObject m : Frameworks.measures(st, str(domain, "id"))) {
                    JsonObject e = new JsonObject();
                    e.addProperty("domain", str(domain, "abbreviation"));
                    e.addProperty("domainId", str(m, "id"));
                    e.addProperty("measure", str(m, "abbreviation"));
                    e.addProperty("measureName", str(m, "name"));
                    e.addProperty("requireEvidence", false);
                    e.addProperty("sortIndex", mi++);
                    e.addProperty("lock", locked);
                    e.add("noteIds", noteIds(st, c, str(m, "id"), from, to));
                    JsonObject latest = latestScore(st, c.id, str(m, "id"), from, to);
                    JsonArray levels = new JsonArray();
                    for (JsonElement le : Frameworks.levels(st, str(m, "id"))) {
                        JsonObject l = le.getAsJsonObject().deepCopy();
                        l.addProperty("displayName", str(l, "name"));
                        l.addProperty("sortIndex", Integer.parseInt(str(l, "sortIndex")));
                        l.addProperty("rated", latest != null && str(l, "id").equals(str(latest, "levelId")));
                        levels.add(l);
                    }
                    e.add("levelEntities", levels);
                    entries.add(e);
                }
                dg.add("domainLevelsEntries", entries);
                groups.add(dg);
            }
            JsonObject o = new JsonObject();
            JsonObject general = new JsonObject();
            general.add("domainLevelsEntries", groups);
            o.add("generalMeasure", general);
            JsonObject none = new JsonObject();
            none.add("domainLevelsEntries", new JsonArray());
            o.add("englishMeasure", none);
            o.add("spanishMeasure", none.deepCopy());
            return o;
        });
        // The child's notes in the period by measure, and whether the child's scores are locked.
        s.on("GET", "notes/getDomainNotesByChildId", r -> {
            Store.Child c = SchoolApi.visibleChild(st, r.user(), r.needQ("enrollment_id"));
            String from = NoteApi.day(r.q("from_date"));
            String to = NoteApi.day(r.q("to_date"));
            List<String> measures = new ArrayList<>();
            for (JsonObject n : childNotes(st, c, from, to)) {
                for (String d : Store.list(n, "domains")) if (!measures.contains(d)) measures.add(d);
            }
            JsonArray domains = new JsonArray();
            for (String m : measures) {
                JsonObject d = new JsonObject();
                d.addProperty("domainId", m);
                d.add("noteIds", noteIds(st, c, m, from, to));
                domains.add(d);
            }
            JsonObject o = new JsonObject();
            o.addProperty("lock", locked(st, c, r.q("alias")));
            o.add("domains", domains);
            return o;
        });

        // ---------------------------------------------------------------- scores
        s.on("POST", "notes/{noteId}/scores", r -> {
            Store.User u = r.user();
            String noteId = r.p("noteId");
            JsonArray body = r.arr();
            if (body.size() == 0 && !"aaaaaaaa".equals(noteId)) throw bad("10001", "Missing scores");
            JsonArray out = new JsonArray();
            for (JsonElement e : body) {
                JsonObject sc = e.getAsJsonObject();
                String nid = str(sc, "noteId") != null ? str(sc, "noteId") : noteId;
                JsonObject stored = putScore(st, u, nid, sc);
                if (stored != null) out.add(stored);
            }
            return out;
        });
        s.on("GET", "notes/{noteId}/students/{sid}/scores", r -> {
            Store.Child c = SchoolApi.visibleChild(st, r.user(), r.p("sid"));
            JsonArray out = new JsonArray();
            for (JsonObject sc : st.records(SCORE).values()) {
                if (c.id.equalsIgnoreCase(str(sc, "studentId")) && r.p("noteId").equalsIgnoreCase(String.valueOf(str(sc, "noteId")))) out.add(sc);
            }
            return out;
        });
        s.on("GET", "scores/students/{sid}", r -> {
            Store.Child c = SchoolApi.visibleChild(st, r.user(), r.p("sid"));
            JsonArray out = new JsonArray();
            for (JsonObject sc : st.records(SCORE).values()) if (c.id.equalsIgnoreCase(str(sc, "studentId"))) out.add(sc);
            return out;
        });
        s.on("DELETE", "notes/resetReset", r -> {
            Store.Child c = SchoolApi.visibleChild(st, r.user(), r.needQ("enrollmentId"));
            String measure = r.needQ("domainId");
            st.records(SCORE).values().removeIf(sc -> c.id.equalsIgnoreCase(str(sc, "studentId")) && measure.equalsIgnoreCase(str(sc, "domainId")));
            return Store.ok();
        });
        // ScoresSuitableBean: the measure's levels, and those suited to the child's age on the
        // note's date. The levels share the years from birth to six evenly; the level of the
        // child's age is suggested with the ones beside it (all of them when the child has no
        // birth date). The frameworks held have no levels by periods (levelWithPeriods).
        s.on("GET", "scores/suitable", r -> {
            Store.Child c = SchoolApi.visibleChild(st, r.user(), r.needQ("childId"));
            JsonArray all = Frameworks.levels(st, r.needQ("measureId"));
            String born = NoteApi.day(c.birthDate);
            String day = NoteApi.day(r.q("noteCreateDate"));
            int at = -1;
            if (born != null) {
                long months = ChronoUnit.MONTHS.between(LocalDate.parse(born), LocalDate.parse(day == null ? Store.today() : day));
                at = (int) Math.min(all.size() - 1, Math.max(0, months) * all.size() / AGE_SPAN_MONTHS);
            }
            JsonArray suitable = new JsonArray();
            for (int i = 0; i < all.size(); i++) if (at < 0 || Math.abs(i - at) <= 1) suitable.add(all.get(i));
            JsonObject o = new JsonObject();
            o.add("all", all);
            o.add("suitable", suitable);
            o.add("levelWithPeriods", new JsonArray());
            return o;
        });
        // The child's highest level on a measure (MaxOrAverageScoreBean).
        s.on("GET", "scores/finalDomainScore", r -> {
            Store.Child c = SchoolApi.visibleChild(st, r.user(), r.needQ("studentId"));
            String measure = r.needQ("domainId");
            JsonObject best = null;
            int bestIndex = -1;
            for (JsonObject sc : st.records(SCORE).values()) {
                if (!c.id.equalsIgnoreCase(str(sc, "studentId")) || !measure.equalsIgnoreCase(str(sc, "domainId"))) continue;
                JsonObject l = Frameworks.level(st, measure, str(sc, "levelId"));
                if (l != null && Integer.parseInt(str(l, "sortIndex")) > bestIndex) {
                    best = l;
                    bestIndex = Integer.parseInt(str(l, "sortIndex"));
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("levelName", best == null ? null : str(best, "name"));
            o.addProperty("topScore", best != null && bestIndex == Frameworks.levels(st, measure).size() - 1);
            return o;
        });
        s.on("GET", "groups/{gid}/lockStatus", r -> {
            Store.Group g = SchoolApi.visibleGroup(st, r.user(), r.p("gid"));
            JsonArray out = new JsonArray();
            for (Store.Child c : st.childrenOf(g, "active")) {
                JsonObject o = new JsonObject();
                o.addProperty("childId", c.id);
                o.addProperty("locked", locked(st, c, r.q("periodAlias")));
                out.add(o);
            }
            return out;
        });

        // ---------------------------------------------------------------- statistics
        // NoteStatusBean: the child's measures rated, observed but not rated, and not observed.
        s.on("GET", "students/{sid}/scores/statistics", r -> {
            Store.User u = r.user();
            Store.Child c = SchoolApi.visibleChild(st, u, r.p("sid"));
            String from = NoteApi.day(r.q("startDate"));
            String to = NoteApi.day(r.q("endDate"));
            Store.Group g = st.groups.get(c.groupId);
            String root = g == null ? null : portfolioOf(st, g);
            JsonArray rated = new JsonArray();
            JsonArray partially = new JsonArray();
            JsonArray unrated = new JsonArray();
            JsonArray unobserved = new JsonArray();
            if (root != null) {
                for (JsonObject m : Frameworks.measures(st, root)) {
                    JsonObject ref = Frameworks.ref(m);
                    int notes = noteIds(st, c, str(m, "id"), from, to).size();
                    ref.addProperty("noteCount", notes);
                    if (notes == 0) unobserved.add(ref);
                    else if (latestScore(st, c.id, str(m, "id"), from, to) != null) rated.add(ref);
                    else unrated.add(ref);
                }
            }
            JsonObject observed = new JsonObject();
            observed.add("ratedMeasures", rated);
            observed.add("partiallyRatedMeasures", partially);
            observed.add("unratedMeasures", unrated);
            JsonObject o = new JsonObject();
            o.addProperty("studentId", c.id);
            o.add("unobservedMeasures", unobserved);
            o.add("observedMeasure", observed);
            return o;
        });
        // ClassPortfolioNoteStatusBean of a class or a center.
        s.on("GET", "groups/statistics", r -> {
            Store.Group g = SchoolApi.visibleGroup(st, r.user(), r.needQ("groupId"));
            String root = g.domainId != null ? g.domainId : Frameworks.firstRoot(st, "CLASS_PORTFOLIO");
            return portfolioStatus(st, root, "Class_Portfolio", "groupIds", g.id, g.centerId, g.id,
                    NoteApi.day(r.q("startDate")), NoteApi.day(r.q("endDate")));
        });
        s.on("GET", "centers/statistics", r -> {
            Store.Center c = SchoolApi.visibleCenter(st, r.user(), r.needQ("centerId"));
            String root = Frameworks.firstRoot(st, "PROGRAM_PORTFOLIO");
            return portfolioStatus(st, root, "Program_Portfolio", "centerIds", c.id, c.id, null,
                    NoteApi.day(r.q("startDate")), NoteApi.day(r.q("endDate")));
        });
    }

    // -------------------------------------------------------------------------------------------

    /** The child framework of a class (its portfolio_id, else the first child framework). */
    static String portfolioOf(Store st, Store.Group g) {
        Frameworks.ensure(st);
        return g.portfolioId != null ? g.portfolioId : Frameworks.firstRoot(st, "CHILD_PORTFOLIO");
    }

    /** Stores, replaces or (with no levelId) removes the score of a child on a measure of a note. */
    static JsonObject putScore(Store st, Store.User u, String noteId, JsonObject sc) {
        String student = str(sc, "studentId");
        String measure = str(sc, "domainId");
        need(student, "studentId");
        need(measure, "domainId");
        Store.Child c = SchoolApi.visibleChild(st, u, student);
        boolean fast = noteId == null || "aaaaaaaa".equalsIgnoreCase(noteId);
        if (!fast) NoteApi.visibleNote(st, u, noteId);
        JsonObject m = st.record(Frameworks.DOMAIN, measure);
        if (m == null) throw bad("10015", "Unknown measure " + measure);
        String measureId = str(m, "id");
        String levelId = str(sc, "levelId");
        JsonObject level = levelId == null ? null : Frameworks.level(st, measureId, levelId);
        if (levelId != null && level == null) throw bad("10016", "Unknown level " + levelId);
        String nid = fast ? null : noteId;
        st.records(SCORE).values().removeIf(o -> c.id.equalsIgnoreCase(str(o, "studentId"))
                && measureId.equalsIgnoreCase(str(o, "domainId"))
                && (nid == null ? str(o, "noteId") == null : nid.equalsIgnoreCase(str(o, "noteId"))));
        if (levelId == null) return null;
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.newId());
        o.addProperty("studentId", c.id);
        o.addProperty("domainId", measureId);
        o.addProperty("noteId", nid == null ? null : nid.toUpperCase());
        o.addProperty("levelId", str(level, "id"));
        o.addProperty("comment", str(sc, "comment"));
        o.addProperty("userId", u.id);
        o.addProperty("createAtUtc", Store.now());
        o.addProperty("levelName", str(level, "name"));
        st.put(SCORE, o);
        return o;
    }

    /**
     * Initial notes of a child, tagged with measures of the class's framework to be scored:
     * [{"payload","measures":["abbreviation"],"date":"yyyy-MM-dd","attachments":[see
     * NoteApi.loadAttachments]}], written by the owner. With a "type" (CHILD_REPORT,
     * IMPROVE_SCHEME, ...) and "props" ("Alias:...", "Title:...,PicUrl:...") they are report
     * entries of that type instead.
     */
    static void loadNotes(Store st, Store.User owner, Store.Group g, Store.Child c, JsonArray notes) {
        for (JsonElement e : notes) {
            JsonObject o = e.getAsJsonObject();
            JsonObject b = new JsonObject();
            b.addProperty("payload", str(o, "payload"));
            if (str(o, "type") != null) b.addProperty("type", str(o, "type"));
            if (str(o, "props") != null) b.addProperty("props", str(o, "props"));
            b.addProperty("Children", c.id);
            JsonArray domains = new JsonArray();
            for (String abbr : Store.list(o, "measures")) {
                for (JsonObject m : Frameworks.measures(st, g.portfolioId)) {
                    if (abbr.equals(str(m, "abbreviation"))) domains.add(str(m, "id"));
                }
            }
            b.add("domains", domains);
            if (str(o, "date") != null) b.addProperty("createTime", str(o, "date") + " 09:00:00.000");
            if (o.has("attachments")) b.add("annexMedias", NoteApi.loadAttachments(st, o.getAsJsonArray("attachments")));
            JsonObject n = new JsonObject();
            n.addProperty("id", Store.newId());
            n.addProperty("user_id", owner.id);
            NoteApi.fillNote(st, owner, n, b, true);
            st.put(NoteApi.NOTE, n);
        }
    }

    /** The child's latest score on a measure, by the date of its note or of the score. */
    static JsonObject latestScore(Store st, String childId, String measure, String from, String to) {
        JsonObject best = null;
        String bestDate = null;
        for (JsonObject sc : st.records(SCORE).values()) {
            if (!childId.equalsIgnoreCase(str(sc, "studentId")) || !measure.equalsIgnoreCase(str(sc, "domainId"))) continue;
            JsonObject note = str(sc, "noteId") == null ? null : st.record(NoteApi.NOTE, str(sc, "noteId"));
            String date = note != null ? str(note, "create_at") : str(sc, "createAtUtc");
            String d = date.substring(0, 10);
            if (from != null && d.compareTo(from) < 0 || to != null && d.compareTo(to) > 0) continue;
            if (bestDate == null || date.compareTo(bestDate) >= 0) {
                best = sc;
                bestDate = date;
            }
        }
        return best;
    }

    static List<JsonObject> childNotes(Store st, Store.Child c, String from, String to) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : st.records(NoteApi.NOTE).values()) {
            if (NoteApi.isObservation(n) && Store.list(n, "children").contains(c.id) && NoteApi.inRange(n, from, to)) out.add(n);
        }
        return out;
    }

    private static JsonArray noteIds(Store st, Store.Child c, String measure, String from, String to) {
        JsonArray ids = new JsonArray();
        for (JsonObject n : childNotes(st, c, from, to)) {
            for (String d : Store.list(n, "domains")) {
                if (d.equalsIgnoreCase(measure)) {
                    ids.add(str(n, "id"));
                    break;
                }
            }
        }
        return ids;
    }

    /** Whether the child's scores of a period alias were locked (nothing in the app locks them). */
    static boolean locked(Store st, Store.Child c, String alias) {
        return alias != null && st.record("scoreLock", c.id + ":" + alias) != null;
    }

    private static JsonObject portfolioStatus(Store st, String root, String type, String key, String id,
                                              String centerId, String groupId, String from, String to) {
        JsonObject o = new JsonObject();
        o.addProperty("groupId", groupId);
        o.addProperty("centerId", centerId);
        JsonArray observed = new JsonArray();
        JsonArray unobserved = new JsonArray();
        if (root != null) {
            for (JsonObject domain : Frameworks.childrenOf(st, root)) {
                JsonArray seen = new JsonArray();
                JsonArray unseen = new JsonArray();
                for (JsonObject m : Frameworks.measures(st, str(domain, "id"))) {
                    int count = 0;
                    for (JsonObject n : st.records(NoteApi.NOTE).values()) {
                        if (type.equals(str(n, "type")) && Store.list(n, key).contains(id) && NoteApi.inRange(n, from, to)
                                && Store.list(n, "domains").contains(str(m, "id"))) count++;
                    }
                    JsonObject node = Frameworks.ref(m);
                    node.addProperty("noteCount", count);
                    (count > 0 ? seen : unseen).add(node);
                }
                if (seen.size() > 0) observed.add(domainNode(domain, seen));
                if (unseen.size() > 0) unobserved.add(domainNode(domain, unseen));
            }
        }
        o.add("observed", observed);
        o.add("unobserved", unobserved);
        return o;
    }

    private static JsonObject domainNode(JsonObject domain, JsonArray measures) {
        JsonObject d = Frameworks.ref(domain);
        int count = 0;
        for (JsonElement e : measures) count += e.getAsJsonObject().get("noteCount").getAsInt();
        d.addProperty("noteCount", count);
        d.add("nodeDomains", measures);
        return d;
    }

    /** A PortfolioBean tree with camel-case names (PortfolioBeanNew). */
    private static JsonObject camel(JsonObject t) {
        JsonObject o = new JsonObject();
        o.add("id", t.get("id"));
        o.add("name", t.get("name"));
        o.add("abbreviation", t.get("abbreviation"));
        o.add("parentId", t.get("parent_id") == null ? JsonNull.INSTANCE : t.get("parent_id"));
        o.add("measureNumber", t.get("measure_number"));
        o.add("hasScoreTemplate", t.get("has_score_template"));
        o.add("type", t.get("type"));
        o.addProperty("multiType", false);
        o.add("sortIndex", t.get("sortIndex"));
        JsonArray kids = new JsonArray();
        for (JsonElement e : t.getAsJsonArray("child_domains")) kids.add(camel(e.getAsJsonObject()));
        o.add("childDomains", kids);
        return o;
    }
}
