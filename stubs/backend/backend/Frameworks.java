/*
 * Keeps assessment frameworks in the Store as "domain" records linked by parent_id (root, then
 * domain, then measure), stores each measure's score levels on the measure itself, and saves a
 * "scoreTemplate" keyed by the id of each root and each domain; only roots calls ensure, so the
 * built-in frameworks are loaded only through it and only when the store has no domain records.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.Store.str;

/**
 * Backend stand-in, the assessment frameworks it holds: portfolios (child, class, program) with
 * their domains and measures, and the score levels of each measure. Built in, or from the initial
 * data ("frameworks": [{"name","type","abbreviation","domains":[{"name","abbreviation",
 * "measures":[{"name","abbreviation"}]}],"levels":["..."]}]).
 */
final class Frameworks {
    private Frameworks() {
    }

    static final String DOMAIN = "domain";
    static final String TEMPLATE = "scoreTemplate";

    /** Loads the built-in frameworks when the store has none. */
    static void ensure(Store st) {
        if (!st.records(DOMAIN).isEmpty()) return;
        JsonObject child = framework("Early Learning Progressions", "ELP", "CHILD_PORTFOLIO",
                new String[][]{
                        {"Approaches to Learning", "ATL", "Attention Maintenance", "ATL1", "Curiosity and Initiative", "ATL2"},
                        {"Language and Literacy", "LLD", "Understanding of Language", "LLD1", "Letter and Word Knowledge", "LLD2"},
                        {"Cognition, Including Math", "COG", "Number Sense of Quantity", "COG1", "Shapes", "COG2"},
                        {"Physical Development", "PD", "Gross Motor Skills", "PD1", "Fine Motor Skills", "PD2"}},
                new String[]{"Responding", "Exploring", "Building", "Integrating"});
        load(st, child);
        load(st, framework("Classroom Environment", "CE", "CLASS_PORTFOLIO",
                new String[][]{
                        {"Learning Environment", "LE", "Materials", "LE1", "Displays", "LE2"},
                        {"Interactions", "INT", "Teacher and Child", "INT1", "Among Peers", "INT2"}},
                new String[]{"Beginning", "Developing", "Proficient"}));
        load(st, framework("Program Quality", "PQ", "PROGRAM_PORTFOLIO",
                new String[][]{
                        {"Family Engagement", "FE", "Communication", "FE1", "Family Events", "FE2"},
                        {"Staff", "ST", "Training", "ST1", "Planning", "ST2"}},
                new String[]{"Beginning", "Developing", "Proficient"}));
    }

    private static JsonObject framework(String name, String abbr, String type, String[][] domains, String[] levels) {
        JsonObject f = new JsonObject();
        f.addProperty("name", name);
        f.addProperty("abbreviation", abbr);
        f.addProperty("type", type);
        JsonArray ds = new JsonArray();
        for (String[] d : domains) {
            JsonObject dom = new JsonObject();
            dom.addProperty("name", d[0]);
            dom.addProperty("abbreviation", d[1]);
            JsonArray ms = new JsonArray();
            for (int i = 2; i + 1 < d.length; i += 2) {
                JsonObject m = new JsonObject();
                m.addProperty("name", d[i]);
                m.addProperty("abbreviation", d[i + 1]);
                ms.add(m);
            }
            dom.add("measures", ms);
            ds.add(dom);
        }
        f.add("domains", ds);
        JsonArray ls = new JsonArray();
        for (String l : levels) ls.add(l);
        f.add("levels", ls);
        return f;
    }

    /**
     * Keeps a framework: its nodes as "domain" records and its levels as a "scoreTemplate", of the
     * framework and of each of its domains (the app offers the domains as frameworks to pick).
     */
    static void load(Store st, JsonObject f) {
        JsonObject root = node(st, str(f, "name"), str(f, "abbreviation"), null, 0, str(f, "type"), 0);
        JsonArray domainLevels = new JsonArray();
        int di = 0;
        for (JsonElement de : f.getAsJsonArray("domains")) {
            JsonObject d = de.getAsJsonObject();
            JsonObject dom = node(st, str(d, "name"), str(d, "abbreviation"), str(root, "id"), 1, str(f, "type"), di++);
            JsonArray ownLevels = new JsonArray();
            int mi = 0;
            for (JsonElement me : d.getAsJsonArray("measures")) {
                JsonObject m = me.getAsJsonObject();
                JsonObject measure = node(st, str(m, "name"), str(m, "abbreviation"), str(dom, "id"), 2, str(f, "type"), mi++);
                JsonArray levels = new JsonArray();
                int li = 0;
                for (JsonElement le : f.getAsJsonArray("levels")) {
                    JsonObject level = new JsonObject();
                    level.addProperty("id", Store.newId());
                    level.addProperty("name", le.getAsString());
                    level.addProperty("type", "radio");
                    level.addProperty("value", String.valueOf(li + 1));
                    level.addProperty("sortIndex", String.valueOf(li));
                    level.addProperty("tip", str(m, "name") + ": " + le.getAsString());
                    levels.add(level);
                    li++;
                }
                measure.add("levels", levels);
                JsonObject dl = new JsonObject();
                dl.addProperty("domainId", str(measure, "id"));
                dl.addProperty("measure", str(measure, "abbreviation"));
                dl.addProperty("measureName", str(measure, "name"));
                dl.add("levels", levels);
                domainLevels.add(dl);
                ownLevels.add(dl);
            }
            template(st, dom, ownLevels);
        }
        template(st, root, domainLevels);
    }

    private static void template(Store st, JsonObject n, JsonArray domainLevels) {
        JsonObject template = new JsonObject();
        template.addProperty("id", str(n, "id"));
        template.addProperty("name", str(n, "name"));
        template.add("domainLevels", domainLevels);
        st.put(TEMPLATE, template);
    }

    private static JsonObject node(Store st, String name, String abbr, String parent, int level, String type, int index) {
        JsonObject n = new JsonObject();
        n.addProperty("id", Store.newId());
        n.addProperty("name", name);
        n.addProperty("abbreviation", abbr);
        n.addProperty("parent_id", parent);
        n.addProperty("level", level);
        n.addProperty("type", type);
        n.addProperty("sortIndex", index);
        st.put(DOMAIN, n);
        return n;
    }

    /** The frameworks (root nodes) of a portfolio type, or all. */
    static List<JsonObject> roots(Store st, String type) {
        ensure(st);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : st.records(DOMAIN).values()) {
            if (str(n, "parent_id") == null && (type == null || type.equals(str(n, "type")))) out.add(n);
        }
        return out;
    }

    static String firstRoot(Store st, String type) {
        List<JsonObject> r = roots(st, type);
        return r.isEmpty() ? null : str(r.get(0), "id");
    }

    static List<JsonObject> childrenOf(Store st, String id) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : st.records(DOMAIN).values()) if (id.equalsIgnoreCase(str(n, "parent_id"))) out.add(n);
        out.sort((a, b) -> Integer.compare(a.get("sortIndex").getAsInt(), b.get("sortIndex").getAsInt()));
        return out;
    }

    /** The root a node belongs to. */
    static JsonObject rootOf(Store st, JsonObject n) {
        while (n != null && str(n, "parent_id") != null) n = st.record(DOMAIN, str(n, "parent_id"));
        return n;
    }

    /** The measures (leaves) under a node. */
    static List<JsonObject> measures(Store st, String id) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : childrenOf(st, id)) {
            if (childrenOf(st, str(c, "id")).isEmpty()) out.add(c);
            else out.addAll(measures(st, str(c, "id")));
        }
        return out;
    }

    /** PortfolioBean: a node with its child_domains. */
    static JsonObject tree(Store st, JsonObject n) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(n, "id"));
        o.addProperty("name", str(n, "name"));
        o.addProperty("abbreviation", str(n, "abbreviation"));
        o.addProperty("parent_id", str(n, "parent_id"));
        o.addProperty("level", n.get("level").getAsInt());
        o.addProperty("type", str(n, "type"));
        o.addProperty("sortIndex", n.get("sortIndex").getAsInt());
        o.addProperty("has_score_template", st.record(TEMPLATE, str(rootOf(st, n), "id")) != null);
        o.addProperty("isMultiType", false);
        List<JsonObject> kids = childrenOf(st, str(n, "id"));
        o.addProperty("measure_number", String.valueOf(measures(st, str(n, "id")).size()));
        JsonArray cs = new JsonArray();
        for (JsonObject k : kids) cs.add(tree(st, k));
        o.add("child_domains", cs);
        return o;
    }

    /** DomainInNoteBean / DomainInAntiBean of a measure. */
    static JsonObject ref(JsonObject n) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(n, "id"));
        o.addProperty("name", str(n, "name"));
        o.addProperty("abbreviation", str(n, "abbreviation"));
        return o;
    }

    /** The levels of a measure, or an empty array. */
    static JsonArray levels(Store st, String measureId) {
        JsonObject m = st.record(DOMAIN, measureId);
        return m != null && m.has("levels") ? m.getAsJsonArray("levels") : new JsonArray();
    }

    static JsonObject level(Store st, String measureId, String levelId) {
        for (JsonElement e : levels(st, measureId)) {
            if (levelId != null && levelId.equalsIgnoreCase(str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        }
        return null;
    }
}
