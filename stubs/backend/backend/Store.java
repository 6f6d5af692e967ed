package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

/**
 * What the backend stand-in holds, in memory: accounts and their sessions, agencies, centers,
 * classes, children, parents, invitations, issued codes, uploaded files, and for the other areas
 * keyed JSON records. Also builds the JSON shapes of these that the app's beans read.
 */
class Store {
    /** How long an issued phone/e-mail code stays valid. */
    private final long codeLifetimeMillis = 10 * 60 * 1000L;
    private final Random random = new Random();

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Agency> agencies = new LinkedHashMap<>();
    final Map<String, Center> centers = new LinkedHashMap<>();
    final Map<String, Group> groups = new LinkedHashMap<>();
    final Map<String, Child> children = new LinkedHashMap<>();
    final Map<String, Invitation> invitations = new LinkedHashMap<>();
    final Map<String, FileItem> files = new LinkedHashMap<>();
    /** host:port this server answers on: the URLs of the files that initial data makes. */
    String host;
    private final Map<String, IssuedCode> codes = new LinkedHashMap<>();
    private final List<String[]> outbox = new ArrayList<>();
    /** Records of the other areas (notes, reports, events, in-kinds, ...): kind -> id -> record. */
    private final Map<String, Map<String, JsonObject>> records = new LinkedHashMap<>();

    /** Forgets everything but the settings. */
    void clear() {
        users.clear();
        agencies.clear();
        centers.clear();
        groups.clear();
        children.clear();
        invitations.clear();
        files.clear();
        codes.clear();
        outbox.clear();
        records.clear();
    }

    /**
     * The class stages the app shows (ids as the app's demo account names them). The names lead
     * with the ages, as the report screens read them: diaper, potty and bottle entries are offered
     * to the stages up to 3.
     */
    static final String[][] STAGES = {
            {"d1b87686-a10c-e411-91b6-22000a8c45e8", "0-2 Infant/Toddler"},
            {"d2b87686-a10c-e411-91b6-22000a8c45e8", "2-3 Pre-school"},
            {"d3b87686-a10c-e411-91b6-22000a8c45e8", "PreK(3-5)"}};

    /** The stages as the app's StageBean reads them. */
    static JsonArray stagesJson() {
        JsonArray stages = new JsonArray();
        for (String[] s : STAGES) {
            JsonObject o = new JsonObject();
            o.addProperty("id", s[0]);
            o.addProperty("name", s[1]);
            stages.add(o);
        }
        return stages;
    }

    // -------------------------------------------------------------------------------------------
    // Entities

    static final class User {
        String id = newId();
        /** The password of the user's account on the IM service (commInfo). */
        final String imPassword = newId();
        String email;
        String phone;
        String password;
        String displayName;
        String firstName;
        String lastName;
        String avatarMediaId;
        String avatarUrl;
        /** owner, collaborator or parent */
        String role = "owner";
        /** AGENCY_OWNER, AGENCY_ADMIN, SITE_ADMIN, COLLABORATOR, TEACHING_ASSISTANT, PARENT */
        String role2 = "AGENCY_OWNER";
        String agencyId;
        String language;
        boolean imTranslationOpen;
        final Set<String> tokens = new LinkedHashSet<>();
        final List<String> devices = new ArrayList<>();
        String updateTime = now();

        String name() {
            if (displayName != null && !displayName.isEmpty()) return displayName;
            String n = ((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim();
            return n.isEmpty() ? login() : n;
        }

        /** The e-mail address, else the phone number, the account signs in with. */
        String login() {
            return email != null ? email : phone;
        }

        boolean isOwner() {
            return "owner".equals(role);
        }

        /** The role in words ("Teacher", "Agency owner"), as the app prints it for people. */
        String roleInWords() {
            if ("COLLABORATOR".equals(role2)) return "Teacher";
            return role2 == null ? null : role2.charAt(0) + role2.substring(1).toLowerCase().replace('_', ' ');
        }
    }

    static final class Agency {
        String id = newId();
        String name;
        String ownerId;
        boolean commOpen;
        boolean approvalOpen;
        boolean academyOpen;
        boolean searchMediaOpen = true;
        boolean portfolioOpen = true;
        boolean reportOpen = true;
        /** getSingleFeature keys that are on (SINGLE_RATE, ANALYSIS_STRATEGY, ...). */
        final Set<String> features = new LinkedHashSet<>();
    }

    static final class Center {
        String id = newId();
        String agencyId;
        String userId;
        String name;
        String timezone = TimeZone.getDefault().getID();
        String logoId;
        String logoUrl;
        String sendReportTime;
        boolean mediaOpen = true;
        boolean academyOpen;
        boolean deleted;
        String createTime = now();
    }

    static final class Group {
        String id = newId();
        String centerId;
        String name;
        String iconUrl;
        String stageId = STAGES[2][0];
        String portfolioId;
        String domainId;
        String periodGroupId;
        boolean inactive;
        boolean deleted;
        final Set<String> teacherIds = new LinkedHashSet<>();
        final Set<String> invitationIds = new LinkedHashSet<>();
        String createTime = now();
    }

    static final class Child {
        String id = newId();
        String groupId;
        String lastGroupId;
        String firstName;
        String lastName;
        String displayName;
        String birthDate;
        String gender;
        String avatarMediaId;
        String avatarUrl;
        String enrollmentDate;
        String diaperInterval;
        boolean privatePhoto;
        /** active, deleted (removed from the class, can be restored) or inactive (archived) */
        String status = "active";
        String primaryPhone;
        String primaryRelationship;
        final Set<String> parentIds = new LinkedHashSet<>();
        final Set<String> removedParentIds = new LinkedHashSet<>();
        /** Parent invitation codes: each {id, code, andPhoneNumber, email}. */
        final List<JsonObject> parentCodes = new ArrayList<>();
        String checkinTime;
        String checkoutTime;
        String absentReason;
        JsonObject extra = new JsonObject();

        String name() {
            if (displayName != null && !displayName.isEmpty()) return displayName;
            return ((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim();
        }
    }

    /** A teacher invitation (an unsigned teacher with a pin code). */
    static final class Invitation {
        String id = newId();
        String code;
        String displayName;
        String firstName;
        String lastName;
        String avatarMediaId;
        String avatarUrl;
        String email;
        String phone;
        String createUserId;
        String agencyId;
        boolean confirmed;
        final Set<String> groupIds = new LinkedHashSet<>();
    }

    static final class FileItem {
        String id;
        String name;
        String contentType;
        byte[] bytes;
    }

    private static final class IssuedCode {
        String code;
        long issuedAt;
        boolean verified;
    }

    // -------------------------------------------------------------------------------------------
    // Ids, times, codes

    static String newId() {
        return UUID.randomUUID().toString().toUpperCase();
    }

    /** Server time as the app's beans carry it. */
    static final String TIME = "yyyy-MM-dd HH:mm:ss.SSS";

    static String now() {
        return format(new Date(), TIME);
    }

    static String today() {
        return format(new Date(), "yyyy-MM-dd");
    }

    static String format(Date d, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        return f.format(d);
    }

    String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(random.nextInt(10));
        return b.toString();
    }

    String letters(int n) {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(chars.charAt(random.nextInt(chars.length())));
        return b.toString();
    }

    /** A fresh code no other parent code or invitation uses. */
    String uniqueCode() {
        while (true) {
            String c = letters(6);
            if (childByParentCode(c) == null && invitationByCode(c) == null) return c;
        }
    }

    /** Sends a message to a phone or mailbox: this stand-in prints it and keeps it. */
    void send(String address, String text) {
        outbox.add(new String[]{address, text});
        System.out.println("backend: message to " + address + ": " + text);
    }

    String lastMessageTo(String address) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            if (outbox.get(i)[0].equalsIgnoreCase(address)) return outbox.get(i)[1];
        }
        return null;
    }

    /** Issues a 6-digit code for a purpose (register, retrieve, ...) and sends it. */
    String issueCode(String purpose, String address) {
        IssuedCode c = new IssuedCode();
        c.code = digits(6);
        c.issuedAt = System.currentTimeMillis();
        codes.put(purpose + ":" + address.toLowerCase(), c);
        send(address, "Your verification code is " + c.code);
        return c.code;
    }

    /**
     * Checks a code issued for the purpose and address; marks it verified. Throws the 400 the app
     * shows for a wrong or expired code.
     */
    void checkCode(String purpose, String address, String code) {
        IssuedCode c = codes.get(purpose + ":" + address.toLowerCase());
        if (c == null || code == null || !c.code.equals(code.trim())) {
            throw BackendServer.bad("10005", "Verification code is wrong");
        }
        if (System.currentTimeMillis() - c.issuedAt > codeLifetimeMillis) {
            throw BackendServer.bad("10006", "Verification code has expired");
        }
        c.verified = true;
    }

    /** Whether a code for this purpose and address was verified and has not expired since. */
    boolean codeVerified(String purpose, String address) {
        IssuedCode c = codes.get(purpose + ":" + address.toLowerCase());
        return c != null && c.verified && System.currentTimeMillis() - c.issuedAt <= codeLifetimeMillis;
    }

    boolean codeIssued(String purpose, String address) {
        return codes.containsKey(purpose + ":" + address.toLowerCase());
    }

    void useCode(String purpose, String address) {
        codes.remove(purpose + ":" + address.toLowerCase());
    }

    // -------------------------------------------------------------------------------------------
    // Look-ups

    User userByToken(String token) {
        for (User u : users.values()) if (u.tokens.contains(token)) return u;
        return null;
    }

    /** The account signed up with this e-mail address or phone number. */
    User userByLogin(String login) {
        if (login == null) return null;
        String l = login.trim();
        for (User u : users.values()) {
            if (u.email != null && u.email.equalsIgnoreCase(l)) return u;
            if (u.phone != null && u.phone.equals(l)) return u;
        }
        return null;
    }

    User user(String id) {
        User u = id == null ? null : users.get(id);
        if (u == null && id != null) {
            for (User x : users.values()) if (x.id.equalsIgnoreCase(id)) return x;
        }
        return u;
    }

    User needUser(String id) {
        User u = user(id);
        if (u == null) throw BackendServer.notFound("User");
        return u;
    }

    Center center(String id) {
        if (id == null) return null;
        Center c = centers.get(id);
        if (c == null) {
            for (Center x : centers.values()) if (x.id.equalsIgnoreCase(id)) return x;
        }
        return c != null && !c.deleted ? c : null;
    }

    Center needCenter(String id) {
        Center c = center(id);
        if (c == null) throw BackendServer.notFound("Center");
        return c;
    }

    Group group(String id) {
        if (id == null) return null;
        Group g = groups.get(id);
        if (g == null) {
            for (Group x : groups.values()) if (x.id.equalsIgnoreCase(id)) return x;
        }
        return g != null && !g.deleted ? g : null;
    }

    Group needGroup(String id) {
        Group g = group(id);
        if (g == null) throw BackendServer.notFound("Class");
        return g;
    }

    Child child(String id) {
        if (id == null) return null;
        Child c = children.get(id);
        if (c == null) {
            for (Child x : children.values()) if (x.id.equalsIgnoreCase(id)) return x;
        }
        return c != null && !"gone".equals(c.status) ? c : null;
    }

    Child needChild(String id) {
        Child c = child(id);
        if (c == null) throw BackendServer.notFound("Child");
        return c;
    }

    Child childByParentCode(String code) {
        for (Child c : children.values()) {
            for (JsonObject pc : c.parentCodes) {
                if (code.equalsIgnoreCase(str(pc, "code"))) return c;
            }
        }
        return null;
    }

    Invitation invitationByCode(String code) {
        for (Invitation i : invitations.values()) if (code.equalsIgnoreCase(i.code)) return i;
        return null;
    }

    Agency agencyOf(User u) {
        Agency a = u.agencyId == null ? null : agencies.get(u.agencyId);
        if (a == null) {
            a = new Agency();
            a.name = u.name();
            a.ownerId = u.id;
            agencies.put(a.id, a);
            u.agencyId = a.id;
        }
        return a;
    }

    /** Centers the user sees: all of the agency's for an owner, else those of his classes. */
    List<Center> centersOf(User u) {
        List<Center> out = new ArrayList<>();
        for (Center c : centers.values()) {
            if (c.deleted) continue;
            if (u.isOwner() ? c.agencyId != null && c.agencyId.equals(u.agencyId) : !groupsOf(u, c).isEmpty()) {
                out.add(c);
            }
        }
        return out;
    }

    /** The classes of a center that the user sees. */
    List<Group> groupsOf(User u, Center c) {
        List<Group> out = new ArrayList<>();
        for (Group g : groups.values()) {
            if (g.deleted || !c.id.equals(g.centerId)) continue;
            if (u.isOwner() && c.agencyId != null && c.agencyId.equals(u.agencyId) || g.teacherIds.contains(u.id)) {
                out.add(g);
            }
        }
        return out;
    }

    List<Group> groupsOf(User u) {
        List<Group> out = new ArrayList<>();
        for (Center c : centersOf(u)) out.addAll(groupsOf(u, c));
        return out;
    }

    List<Child> childrenOf(Group g, String status) {
        List<Child> out = new ArrayList<>();
        for (Child c : children.values()) {
            if (g.id.equals(c.groupId) && status.equals(c.status)) out.add(c);
        }
        return out;
    }

    // -------------------------------------------------------------------------------------------
    // Records of the other areas

    Map<String, JsonObject> records(String kind) {
        return records.computeIfAbsent(kind, k -> new LinkedHashMap<>());
    }

    /** A record by id, ignoring case (the app sends some ids lower-cased). */
    JsonObject record(String kind, String id) {
        if (id == null) return null;
        Map<String, JsonObject> m = records(kind);
        JsonObject o = m.get(id);
        if (o == null) o = m.get(id.toUpperCase());
        if (o == null) {
            for (Map.Entry<String, JsonObject> e : m.entrySet()) if (e.getKey().equalsIgnoreCase(id)) return e.getValue();
        }
        return o;
    }

    JsonObject needRecord(String kind, String id) {
        JsonObject o = record(kind, id);
        if (o == null) throw BackendServer.notFound(kind);
        return o;
    }

    /** A record the user made (its "userId"); 404 for anyone else's. */
    JsonObject ownRecord(String kind, String id, User u) {
        JsonObject o = needRecord(kind, id);
        if (!u.id.equals(str(o, "userId"))) throw BackendServer.notFound(kind);
        return o;
    }

    /** Keeps a record under the id in its "id" field (a new id when it has none). */
    JsonObject put(String kind, JsonObject o) {
        String id = str(o, "id");
        if (id == null) {
            id = newId();
            o.addProperty("id", id);
        }
        records(kind).put(id, o);
        return o;
    }

    // -------------------------------------------------------------------------------------------
    // Files

    FileItem addFile(String name, String contentType, byte[] bytes) {
        FileItem f = new FileItem();
        f.id = newId().toLowerCase();
        String ext = "";
        if (name != null && name.lastIndexOf('.') > 0) ext = name.substring(name.lastIndexOf('.'));
        if (ext.isEmpty() && contentType != null) ext = extFor(contentType);
        f.name = f.id + ext;
        f.contentType = contentType == null ? typeFor(ext) : contentType;
        f.bytes = bytes;
        files.put(f.name, f);
        return f;
    }

    FileItem file(String name) {
        FileItem f = files.get(name);
        if (f == null && name.indexOf('.') > 0) f = files.get(name.substring(0, name.indexOf('.')));
        return f;
    }

    static String fileUrl(Req r, FileItem f) {
        return "http://" + r.host() + "/files/" + f.name;
    }

    private static String extFor(String type) {
        if (type.contains("png")) return ".png";
        if (type.contains("jpeg") || type.contains("jpg")) return ".jpg";
        if (type.contains("mp4")) return ".mp4";
        if (type.contains("pdf")) return ".pdf";
        if (type.contains("aac")) return ".aac";
        if (type.contains("mpeg") || type.contains("mp3")) return ".mp3";
        return "";
    }

    private static String typeFor(String ext) {
        switch (ext.toLowerCase()) {
            case ".png": return "image/png";
            case ".jpg": case ".jpeg": return "image/jpeg";
            case ".mp4": return "video/mp4";
            case ".pdf": return "application/pdf";
            case ".mp3": return "audio/mpeg";
            case ".aac": case ".m4a": return "audio/aac";
            default: return "application/octet-stream";
        }
    }

    // -------------------------------------------------------------------------------------------
    // JSON helpers

    /** The first of the named members that holds a non-empty string (or number/boolean as text). */
    static String str(JsonObject o, String... names) {
        if (o == null) return null;
        for (String n : names) {
            JsonElement e = o.get(n);
            if (e != null && e.isJsonPrimitive()) {
                String s = e.getAsString();
                if (!s.isEmpty()) return s;
            }
        }
        return null;
    }

    static boolean bool(JsonObject o, String name, boolean dflt) {
        JsonElement e = o == null ? null : o.get(name);
        if (e == null || !e.isJsonPrimitive()) return dflt;
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        String s = p.getAsString();
        return "true".equalsIgnoreCase(s) || "1".equals(s);
    }

    /** A member read as a list of strings: a JSON array, or a comma-separated string. */
    static List<String> list(JsonObject o, String... names) {
        List<String> out = new ArrayList<>();
        if (o == null) return out;
        for (String n : names) {
            JsonElement e = o.get(n);
            if (e == null || e.isJsonNull()) continue;
            if (e.isJsonArray()) {
                for (JsonElement x : e.getAsJsonArray()) {
                    if (x.isJsonPrimitive()) out.add(x.getAsString());
                    else if (x.isJsonObject() && str(x.getAsJsonObject(), "id") != null) out.add(str(x.getAsJsonObject(), "id"));
                }
            } else if (e.isJsonPrimitive()) {
                for (String s : e.getAsString().split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
            }
            if (!out.isEmpty()) return out;
        }
        return out;
    }

    static JsonArray arr(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("status", true);
        o.addProperty("success", true);
        return o;
    }

    static void need(String value, String field) {
        if (value == null || value.trim().isEmpty()) throw BackendServer.bad("10001", "Missing field: " + field);
    }

    /** An array member the request must carry, not empty. */
    static JsonArray needArr(JsonObject o, String name) {
        JsonElement e = o.get(name);
        if (e == null || !e.isJsonArray() || e.getAsJsonArray().size() == 0) throw BackendServer.bad("10001", "Missing field: " + name);
        return e.getAsJsonArray();
    }

    // -------------------------------------------------------------------------------------------
    // Views: the JSON shapes the app's beans read

    /** AccountBean, as account/login answers it. */
    JsonObject accountJson(User u, String token) {
        Agency a = agencyOf(u);
        JsonObject o = new JsonObject();
        o.addProperty("user_id", u.id);
        o.addProperty("display_name", u.name());
        o.addProperty("first_name", u.firstName);
        o.addProperty("last_name", u.lastName);
        o.addProperty("primary_email", u.email);
        o.addProperty("phoneNumber", u.phone);
        o.addProperty("access_token", token);
        o.addProperty("token", token);
        o.addProperty("avatar_media_id", u.avatarMediaId);
        o.addProperty("avatar_url", u.avatarUrl);
        List<Center> cs = centersOf(u);
        o.addProperty("default_center_id", cs.isEmpty() ? null : cs.get(0).id);
        o.add("group_stages", stagesJson());
        o.addProperty("role", u.role);
        o.addProperty("role2", u.role2);
        o.addProperty("academy_open", a.academyOpen);
        o.addProperty("portfolioOpen", a.portfolioOpen);
        o.addProperty("approval_open", a.approvalOpen);
        o.addProperty("search_media_open", a.searchMediaOpen);
        o.addProperty("comm_open", a.commOpen);
        if (a.commOpen) {
            JsonObject im = new JsonObject();
            im.addProperty("username", u.id.toLowerCase());
            im.addProperty("password", u.imPassword);
            o.add("commInfo", im);
        }
        o.addProperty("reportOpen", a.reportOpen);
        o.addProperty("imTranslationOpen", u.imTranslationOpen);
        o.addProperty("language", u.language);
        JsonObject info = new JsonObject();
        info.addProperty("id", u.id);
        info.addProperty("firstName", u.firstName);
        info.addProperty("lastName", u.lastName);
        info.addProperty("displayName", u.name());
        info.addProperty("email", u.email);
        info.addProperty("phoneNumber", u.phone);
        info.addProperty("role", u.role2);
        info.addProperty("avatarUrl", u.avatarUrl);
        o.add("userInfo", info);
        return o;
    }

    /** A teacher of a class (TeacherBean). */
    JsonObject teacherJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("display_name", u.name());
        o.addProperty("first_name", u.firstName);
        o.addProperty("last_name", u.lastName);
        o.addProperty("avatar_url", u.avatarUrl);
        o.addProperty("avatar_media_id", u.avatarMediaId);
        o.addProperty("primary_email", u.login());
        o.addProperty("is_confirmed", true);
        o.addProperty("role", u.role2);
        JsonArray gs = new JsonArray();
        for (Group g : groups.values()) {
            if (!g.deleted && g.teacherIds.contains(u.id)) gs.add(groupRef(g));
        }
        o.add("groups", gs);
        return o;
    }

    /** An invitation (InvitationBean). */
    JsonObject invitationJson(Invitation i) {
        JsonObject o = new JsonObject();
        o.addProperty("id", i.id);
        o.addProperty("code", i.code);
        o.addProperty("user_display_name", i.displayName);
        o.addProperty("user_first_name", i.firstName);
        o.addProperty("user_last_name", i.lastName);
        o.addProperty("user_avatar_media_id", i.avatarMediaId);
        o.addProperty("user_avatar_url", i.avatarUrl);
        o.addProperty("is_confirmed", i.confirmed);
        o.addProperty("create_user_id", i.createUserId);
        JsonArray gs = new JsonArray();
        for (String gid : i.groupIds) {
            Group g = group(gid);
            if (g != null) gs.add(groupRef(g));
        }
        o.add("groups", gs);
        return o;
    }

    static JsonObject groupRef(Group g) {
        JsonObject o = new JsonObject();
        o.addProperty("id", g.id);
        o.addProperty("id_str", g.id);
        o.addProperty("name", g.name);
        return o;
    }

    /** A parent of a child (ParentInChildBean). */
    JsonObject parentJson(User p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("display_name", p.name());
        o.addProperty("first_name", p.firstName);
        o.addProperty("last_name", p.lastName);
        o.addProperty("primary_email", p.login());
        o.addProperty("avatar_url", p.avatarUrl);
        o.addProperty("phoneNumber", p.phone);
        return o;
    }

    /** A child (ChildBean, and the enrollment shapes of the other screens). */
    JsonObject childJson(Child c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("group_id", c.groupId);
        o.addProperty("display_name", c.name());
        o.addProperty("first_name", c.firstName);
        o.addProperty("last_name", c.lastName);
        o.addProperty("avatar_url", c.avatarUrl);
        o.addProperty("avatar_media_id", c.avatarMediaId);
        o.addProperty("birth_date", c.birthDate);
        o.addProperty("gender", c.gender);
        o.addProperty("enrollmentDate", c.enrollmentDate);
        o.addProperty("diaperInterval", c.diaperInterval);
        o.addProperty("private_photo", c.privatePhoto);
        o.addProperty("privatePhoto", c.privatePhoto);
        o.addProperty("isInactive", "inactive".equals(c.status));
        o.addProperty("currentStatus", c.checkinTime != null && c.checkoutTime == null ? 1 : 0);
        o.addProperty("checkin_datetime", c.checkinTime);
        o.addProperty("checkout_datetime", c.checkoutTime);
        o.addProperty("absentReason", c.absentReason);
        // "group" names the class a child moved to (the students tab shows "Moved to ..."): an
        // active child has not moved.
        Group g = groups.get(c.groupId);
        if (g != null && !"active".equals(c.status)) o.add("group", groupRef(g));
        Group last = c.lastGroupId == null ? null : groups.get(c.lastGroupId);
        if (last != null) {
            JsonObject lg = groupRef(last);
            Center lc = centers.get(last.centerId);
            lg.addProperty("centerName", lc == null ? null : lc.name);
            JsonObject lt = last.portfolioId == null ? null : record("scoreTemplate", last.portfolioId);
            lg.addProperty("frameworkName", lt == null ? null : str(lt, "name"));
            o.add("lastGroup", lg);
        }
        JsonArray ps = new JsonArray();
        for (String pid : c.parentIds) {
            User p = user(pid);
            if (p != null) ps.add(parentJson(p));
        }
        o.add("parents", ps);
        o.addProperty("parent_count", ps.size());
        JsonArray removed = new JsonArray();
        for (String pid : c.removedParentIds) {
            User p = user(pid);
            if (p != null) removed.add(parentJson(p));
        }
        o.add("deleted_parents", removed);
        JsonArray pcs = new JsonArray();
        for (JsonObject pc : c.parentCodes) pcs.add(pc.deepCopy());
        o.add("parent_codes", pcs);
        o.addProperty("primaryPhoneNum", c.primaryPhone);
        if (c.primaryPhone != null) {
            JsonObject pp = new JsonObject();
            pp.addProperty("phoneNum", c.primaryPhone);
            User bound = userByLogin(c.primaryPhone);
            pp.addProperty("registerStatus", bound != null && c.parentIds.contains(bound.id) ? "REGISTERED" : "UNREGISTERED");
            pp.addProperty("relationship", c.primaryRelationship);
            o.add("primaryParent", pp);
        }
        o.addProperty("parentLink", !c.parentIds.isEmpty());
        for (Map.Entry<String, JsonElement> e : c.extra.entrySet()) {
            if (!o.has(e.getKey())) o.add(e.getKey(), e.getValue());
        }
        return o;
    }

    JsonObject centerBasicJson(Center c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("name", c.name);
        o.addProperty("timezone", c.timezone);
        o.addProperty("logo_url", c.logoUrl);
        o.addProperty("logo_id", c.logoId);
        o.addProperty("send_report_time", c.sendReportTime);
        o.addProperty("user_id", c.userId);
        String program = Frameworks.firstRoot(this, "PROGRAM_PORTFOLIO");
        JsonObject pd = program == null ? null : record("domain", program);
        o.addProperty("center_domain_id", program);
        o.addProperty("center_domain_name", pd == null ? null : str(pd, "name"));
        return o;
    }

    /**
     * A class as V2_5.RoomBean, RoomOuterBean (with its teachers, children and invitations when
     * full) and event.RoomBean read it.
     */
    JsonObject groupJson(Group g, User viewer, boolean full) {
        Center c = centers.get(g.centerId);
        JsonObject o = new JsonObject();
        o.addProperty("id", g.id);
        o.addProperty("name", g.name);
        o.addProperty("icon_url", g.iconUrl);
        o.addProperty("stage_id", g.stageId);
        o.addProperty("center_id", g.centerId);
        o.addProperty("isInactive", g.inactive);
        o.addProperty("owner", viewer != null && viewer.isOwner());
        o.addProperty("periodGroupId", g.periodGroupId);
        JsonObject pg = g.periodGroupId == null ? null : record("periodGroup", g.periodGroupId);
        o.addProperty("periodGroupName", pg == null ? null : str(pg, "name"));
        o.addProperty("periodGroupType", pg == null ? null : str(pg, "type"));
        JsonObject template = g.portfolioId == null ? null : record("scoreTemplate", g.portfolioId);
        o.addProperty("portfolio_id", g.portfolioId);
        o.addProperty("portfolio_name", template == null ? null : str(template, "name"));
        o.addProperty("has_score_template", template != null);
        o.addProperty("group_domain_id", g.domainId);
        JsonObject domain = g.domainId == null ? null : record("domain", g.domainId);
        o.addProperty("group_domain_name", domain == null ? null : str(domain, "name"));
        if (c != null) {
            o.addProperty("center_name", c.name);
            o.addProperty("timezone", c.timezone);
            o.addProperty("timeZone", c.timezone);
            o.addProperty("center_academy_open", c.academyOpen);
            o.addProperty("center_media_open", c.mediaOpen);
            o.addProperty("center_logo_url", c.logoUrl);
            JsonObject cb = centerBasicJson(c);
            o.add("centerBasicBean", cb);
            o.add("center_domain_id", cb.get("center_domain_id"));
            o.add("center_domain_name", cb.get("center_domain_name"));
            o.addProperty("agency_id", c.agencyId);
        }
        List<Child> active = childrenOf(g, "active");
        int parents = 0;
        for (Child ch : active) parents += ch.parentIds.size();
        o.addProperty("child_count", active.size());
        o.addProperty("parent_count", parents);
        o.addProperty("teacher_count", g.teacherIds.size());
        o.addProperty("pending_teacher_count", g.invitationIds.size());
        o.addProperty("lessThanThree", g.teacherIds.size() + active.size() < 3);
        // The students tab shows this over the number of children: the children whose parents
        // were invited (a parent code sent) or have joined.
        int invited = 0;
        for (Child ch : active) if (!ch.parentIds.isEmpty() || !ch.parentCodes.isEmpty()) invited++;
        o.addProperty("invitedCount", String.valueOf(invited));
        JsonArray enrollments = new JsonArray();
        for (Child ch : active) enrollments.add(childJson(ch));
        o.add("enrollments", enrollments);
        if (full) {
            JsonArray teachers = new JsonArray();
            for (String tid : g.teacherIds) {
                User t = user(tid);
                if (t != null) teachers.add(teacherJson(t));
            }
            o.add("collaborators", teachers);
            JsonArray deleted = new JsonArray();
            for (Child ch : childrenOf(g, "deleted")) deleted.add(childJson(ch));
            o.add("deleted_enrollments", deleted);
            JsonArray archived = new JsonArray();
            for (Child ch : childrenOf(g, "inactive")) archived.add(childJson(ch));
            o.add("archived_enrollments", archived);
            JsonArray invs = new JsonArray();
            for (String iid : g.invitationIds) {
                Invitation i = invitations.get(iid);
                if (i != null) invs.add(invitationJson(i));
            }
            o.add("invitations", invs);
        }
        return o;
    }

    /** A center with the viewer's classes (V2_5.CenterBean, event.CenterBean). */
    JsonObject centerJson(Center c, User viewer) {
        JsonObject o = centerBasicJson(c);
        o.addProperty("academy_open", c.academyOpen);
        o.addProperty("center_media_open", c.mediaOpen);
        o.addProperty("media_open", c.mediaOpen);
        JsonArray gs = new JsonArray();
        int count = 0;
        for (Group g : groupsOf(viewer, c)) {
            gs.add(groupJson(g, viewer, false));
            count += childrenOf(g, "active").size();
        }
        o.add("groups", gs);
        o.addProperty("enrollment_count", count);
        return o;
    }

    // -------------------------------------------------------------------------------------------
    // Initial data

    /**
     * Loads initial data:
     * {"accounts":[{"email"|"phone","password","display_name","first_name","last_name",
     *               "features":["SINGLE_RATE","ANALYSIS_STRATEGY"] (switches of the user's agency),
     *               "messages":[{"type":"AGENCY_MSG"|"SYSTEM_MSG","sender","subject","content",
     *                            "contentType":"TEXT" (default)|"HTML"|"URL"}],
     *               "push":["text of a push message"]}],
     *  "centers":[{"name","owner":"email or phone of an account","timezone",
     *              "classes":[{"name","periods":[{"alias","fromDate","toDate"}],
     *                          "children":[{"first_name","last_name","birth_date","gender",
     *                                      "primaryPhoneNum","parents":[{"email"|"phone","password",...}],
     *                                      "inkindQuota","inkinds":[see InkindApi.loadEntries],
     *                                      "notes":[see ScoreApi.loadNotes]}]}]}],
     *  "frameworks":[see Frameworks], "playlists":[see ReportApi.loadPlaylists], "books":[see ReportApi.loadBooks],
     *  "period_groups":[{"name","type","schoolYear":"2024-2025","periods":[{"alias","fromDate","toDate"}]}],
     *  "experience_codes":["..."], "app_version":{"code":"2","apk":"name.apk"}}
     * The first account owns centers that name no owner; parents are parent accounts of a child.
     */
    void load(JsonObject data) {
        User firstOwner = null;
        if (data.has("experience_codes")) {
            for (JsonElement e : data.getAsJsonArray("experience_codes")) {
                records("experienceCode").put(e.getAsString().toUpperCase(), new JsonObject());
            }
        }
        if (data.has("accounts")) {
            for (JsonElement e : data.getAsJsonArray("accounts")) {
                JsonObject a = e.getAsJsonObject();
                User u = new User();
                u.email = str(a, "email");
                u.phone = str(a, "phone", "phoneNumber");
                u.password = str(a, "password");
                u.displayName = str(a, "display_name");
                u.firstName = str(a, "first_name");
                u.lastName = str(a, "last_name");
                users.put(u.id, u);
                agencyOf(u).commOpen = a.has("comm_open") && a.get("comm_open").getAsBoolean();
                for (String f : list(a, "features")) agencyOf(u).features.add(f);
                // Messages the agency sent the user ({type, sender, subject, content}) and push messages.
                if (a.has("messages")) {
                    for (JsonElement me : a.getAsJsonArray("messages")) {
                        JsonObject mo = me.getAsJsonObject();
                        CommApi.message(this, u.id, str(mo, "type"), str(mo, "sender"), str(mo, "subject"), str(mo, "content"),
                                str(mo, "contentType") == null ? "TEXT" : str(mo, "contentType"));
                    }
                }
                if (a.has("push")) {
                    for (JsonElement pe : a.getAsJsonArray("push")) AccountApi.push(this, u.id, pe.getAsString());
                }
                if (firstOwner == null) firstOwner = u;
            }
        }
        if (data.has("app_version")) {
            JsonObject v = data.getAsJsonObject("app_version").deepCopy();
            v.addProperty("id", "latest");
            put("appVersion", v);
        }
        if (data.has("playlists")) ReportApi.loadPlaylists(this, data.getAsJsonArray("playlists"));
        if (data.has("books")) ReportApi.loadBooks(this, data.getAsJsonArray("books"));
        if (data.has("frameworks")) {
            for (JsonElement e : data.getAsJsonArray("frameworks")) Frameworks.load(this, e.getAsJsonObject());
        }
        if (data.has("period_groups") && firstOwner != null) {
            PeriodApi.loadPeriodGroups(this, firstOwner, data.getAsJsonArray("period_groups"));
        }
        if (data.has("centers")) {
            for (JsonElement e : data.getAsJsonArray("centers")) {
                JsonObject co = e.getAsJsonObject();
                User owner = userByLogin(str(co, "owner"));
                if (owner == null) owner = firstOwner;
                if (owner == null) throw new IllegalArgumentException("a center needs an owner account");
                Center c = new Center();
                c.name = str(co, "name");
                c.agencyId = agencyOf(owner).id;
                c.userId = owner.id;
                if (str(co, "timezone") != null) c.timezone = str(co, "timezone");
                centers.put(c.id, c);
                if (!co.has("classes")) continue;
                for (JsonElement ge : co.getAsJsonArray("classes")) {
                    JsonObject go = ge.getAsJsonObject();
                    Group g = new Group();
                    g.centerId = c.id;
                    g.name = str(go, "name");
                    g.portfolioId = Frameworks.firstRoot(this, "CHILD_PORTFOLIO");
                    g.domainId = Frameworks.firstRoot(this, "CLASS_PORTFOLIO");
                    if (str(go, "stage_id") != null) g.stageId = str(go, "stage_id");
                    groups.put(g.id, g);
                    if (!go.has("children")) continue;
                    for (JsonElement ce : go.getAsJsonArray("children")) {
                        JsonObject cho = ce.getAsJsonObject();
                        Child ch = new Child();
                        ch.groupId = g.id;
                        ch.firstName = str(cho, "first_name");
                        ch.lastName = str(cho, "last_name");
                        ch.displayName = str(cho, "display_name");
                        ch.birthDate = str(cho, "birth_date");
                        ch.gender = str(cho, "gender");
                        ch.enrollmentDate = format(new Date(), "MM/dd/yyyy");
                        ch.primaryPhone = str(cho, "primaryPhoneNum");
                        children.put(ch.id, ch);
                        JsonArray parents = cho.has("parents") ? cho.getAsJsonArray("parents") : new JsonArray();
                        for (JsonElement pe : parents) {
                            JsonObject po = pe.getAsJsonObject();
                            User p = userByLogin(str(po, "email") != null ? str(po, "email") : str(po, "phone"));
                            if (p == null) {
                                p = new User();
                                p.email = str(po, "email");
                                p.phone = str(po, "phone");
                                p.password = str(po, "password");
                                p.firstName = str(po, "first_name");
                                p.lastName = str(po, "last_name");
                                p.displayName = str(po, "display_name");
                                p.role = "parent";
                                p.role2 = "PARENT";
                                users.put(p.id, p);
                            }
                            ch.parentIds.add(p.id);
                        }
                        if (!ch.parentIds.isEmpty()) CommApi.imGroup(this, ch);
                        if (str(cho, "inkindQuota") != null) ch.extra.addProperty("inkindQuota", str(cho, "inkindQuota"));
                        if (cho.has("inkinds")) InkindApi.loadEntries(this, ch, cho.getAsJsonArray("inkinds"));
                        if (cho.has("notes")) ScoreApi.loadNotes(this, owner, g, ch, cho.getAsJsonArray("notes"));
                    }
                    if (go.has("periods")) PeriodApi.loadPeriods(this, g, go.getAsJsonArray("periods"));
                }
            }
        }
    }
}
