/*
 * Registers the account routes on a BackendServer. Handlers read the request body or query, check
 * it against the shared Store, may change its records, and return JSON or throw an ApiError with
 * its status and code. Phone sign-up runs sms/register, then account/check/captcha, then
 * account/owners, and a reset by phone runs sms/retrieve, then account/sms/retrieve. Sign-in adds
 * a fresh token to the user's token set, and logout and password resets remove tokens from it.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import static backend.BackendServer.bad;
import static backend.Store.need;
import static backend.Store.str;

/**
 * Backend stand-in, accounts: sign-up with the phone/e-mail codes it issues, sign-in and sign-out,
 * password change and reset, invitation and experience codes, the user's profile and settings,
 * device registration and push messages.
 */
final class AccountApi {
    private AccountApi() {
    }

    /** Body names the app's request beans may use for the phone number or e-mail address. */
    static final String[] LOGIN_FIELDS = {"email", "phoneNumber", "phone", "phone_number", "mobile", "username", "userName", "account"};

    static void register(BackendServer s) {
        Store st = s.store;

        // Sign-in: e-mail address or phone number and password of an account sign-up created.
        s.on("POST", "account/login", r -> {
            JsonObject b = r.obj();
            String login = str(b, LOGIN_FIELDS);
            String password = str(b, "password", "pwd");
            need(login, "email");
            need(password, "password");
            Store.User u = st.userByLogin(login);
            if (u == null) throw bad("10002", "The account does not exist");
            if (u.password == null || !u.password.equals(password)) throw bad("10003", "The password is wrong");
            String token = Store.newId();
            // Tokens accumulate, so one account may hold several sessions at once; a token goes
            // away only on logout or a password reset.
            u.tokens.add(token);
            return st.accountJson(u, token);
        });

        s.on("POST", "account/logout", r -> {
            Store.User u = r.userOrNull();
            if (u != null) {
                u.tokens.remove(r.header("X-LG-Token"));
                String auth = r.header("Authorization");
                if (auth != null && auth.startsWith("Basic ")) u.tokens.remove(auth.substring(6).trim());
            }
            return Store.ok();
        });

        // Codes sent to a phone: for sign-up (the number must be new) and for a password reset
        // (the number must belong to an account).
        s.on("POST", "sms/register", r -> {
            String phone = str(r.obj(), LOGIN_FIELDS);
            need(phone, "phoneNumber");
            if (st.userByLogin(phone) != null) throw bad("10004", "This phone number is already registered");
            st.issueCode("register", phone);
            return Store.ok();
        });
        s.on("POST", "sms/retrieve", r -> {
            String phone = str(r.obj(), LOGIN_FIELDS);
            need(phone, "phoneNumber");
            if (st.userByLogin(phone) == null) throw bad("10002", "The account does not exist");
            st.issueCode("retrieve", phone);
            return Store.ok();
        });
        s.on("POST", "account/check/captcha", r -> {
            JsonObject b = r.obj();
            String code = str(b, "code", "captcha", "verifyCode");
            String login = str(b, LOGIN_FIELDS);
            String type = str(b, "type", "scene", "purpose");
            need(login, "phoneNumber");
            need(code, "code");
            // Without a type, the code is checked as a sign-up code.
            st.checkCode(type == null ? "register" : type, login, code);
            return Store.ok();
        });
        s.on("POST", "account/check/email", r -> {
            String email = str(r.obj(), LOGIN_FIELDS);
            need(email, "email");
            if (!email.contains("@")) throw bad("10007", "The e-mail address is not valid");
            if (st.userByLogin(email) != null) throw bad("10004", "This e-mail address is already registered");
            return Store.ok();
        });

        // Sign-up of an owner: the account, its agency and its first center. A phone number must
        // have passed account/check/captcha with a code from sms/register.
        s.on("POST", "account/owners", r -> {
            JsonObject b = r.obj();
            String login = str(b, "email", "phoneNumber", "phone");
            String password = str(b, "password");
            need(login, "email");
            need(password, "password");
            if (st.userByLogin(login) != null) throw bad("10004", "This account is already registered");
            String experience = str(b, "experience_code");
            if (experience != null && !st.records("experienceCode").containsKey(experience.toUpperCase())) {
                throw bad("10009", "The experience code is not valid");
            }
            boolean isEmail = login.contains("@");
            // E-mail sign-ups skip the code check. A phone number needs a verified register code,
            // and a code that was issued but never verified is reported as expired.
            if (!isEmail && !st.codeVerified("register", login)) {
                if (st.codeIssued("register", login)) throw bad("10006", "Verification code has expired, please get a new one");
                throw bad("10005", "Please verify the phone number with a code first");
            }
            Store.User u = new Store.User();
            if (isEmail) u.email = login; else u.phone = login;
            u.password = password;
            u.displayName = str(b, "display_name", "username");
            u.firstName = str(b, "first_name");
            u.lastName = str(b, "last_name");
            st.users.put(u.id, u);
            Store.Agency a = st.agencyOf(u);
            String centerName = str(b, "center_name");
            JsonObject out = new JsonObject();
            if (centerName != null) {
                Store.Center c = new Store.Center();
                c.name = centerName;
                c.agencyId = a.id;
                c.userId = u.id;
                if (str(b, "timezone") != null) c.timezone = str(b, "timezone");
                st.centers.put(c.id, c);
                out.addProperty("center_id", c.id);
                out.addProperty("centerId", c.id);
            }
            st.useCode("register", login);
            CommApi.message(st, u.id, "SYSTEM_MSG", "Learning Genie", "Welcome",
                    "Your account " + login + " is ready" + (centerName == null ? "." : " with the center " + centerName + "."));
            out.addProperty("id", u.id);
            out.addProperty("user_id", u.id);
            out.addProperty("userId", u.id);
            out.addProperty("agency_id", a.id);
            out.addProperty("status", true);
            return out;
        });

        // Sign-up of a teacher with the pin of an invitation (groups/validate_invitation_code).
        s.on("POST", "account/collaborators", r -> {
            JsonObject b = r.obj();
            String login = str(b, "email", "phoneNumber", "phone");
            String password = str(b, "password");
            String pin = str(b, "invitation_token", "code");
            need(login, "email");
            need(password, "password");
            need(pin, "invitation_token");
            Store.Invitation inv = st.invitationByCode(pin);
            // A confirmed invitation is refused, and acceptInvitation also removes it from the
            // store.
            if (inv == null || inv.confirmed) throw bad("10008", "The invitation code is not valid");
            if (st.userByLogin(login) != null) throw bad("10004", "This account is already registered");
            Store.User u = new Store.User();
            if (login.contains("@")) u.email = login; else u.phone = login;
            u.password = password;
            u.displayName = str(b, "display_name") != null ? str(b, "display_name") : inv.displayName;
            u.firstName = str(b, "first_name") != null ? str(b, "first_name") : inv.firstName;
            u.lastName = str(b, "last_name") != null ? str(b, "last_name") : inv.lastName;
            u.avatarMediaId = inv.avatarMediaId;
            u.avatarUrl = inv.avatarUrl;
            u.role = "collaborator";
            u.role2 = "COLLABORATOR";
            u.agencyId = inv.agencyId;
            st.users.put(u.id, u);
            acceptInvitation(st, inv, u);
            CommApi.message(st, u.id, "SYSTEM_MSG", "Learning Genie", "Welcome", "Your account " + login + " is ready.");
            JsonObject out = new JsonObject();
            out.addProperty("id", u.id);
            out.addProperty("user_id", u.id);
            return out;
        });
        // Whether a pin is an open teacher invitation; its invitation when it is.
        s.on("GET", "groups/validate_invitation_code", r -> {
            Store.Invitation inv = st.invitationByCode(r.needQ("code"));
            if (inv == null || inv.confirmed) throw bad("10008", "The invitation code is not valid");
            return st.invitationJson(inv);
        });
        // Experience codes: those the initial data lists ("experience_codes").
        s.on("POST", "invitations/validate_experinece_code", r -> {
            String code = r.needQ("code");
            if (!st.records("experienceCode").containsKey(code.toUpperCase())) {
                throw bad("10009", "The experience code is not valid");
            }
            return Store.ok();
        });

        // Passwords.
        s.on("PATCH", "account/update_password", r -> {
            Store.User u = r.user();
            JsonObject b = r.obj();
            String old = str(b, "old_password");
            String now = str(b, "new_password");
            need(old, "old_password");
            need(now, "new_password");
            String id = str(b, "user_id");
            // A user_id other than the signed-in user's (case ignored) is refused with 403.
            if (id != null && !id.equalsIgnoreCase(u.id)) throw new BackendServer.ApiError(403, "403", "Not your account");
            if (!old.equals(u.password)) throw bad("10003", "The old password is wrong");
            u.password = now;
            return Store.ok();
        });
        s.on("POST", "account/sms/retrieve", r -> {
            JsonObject b = r.obj();
            String phone = str(b, LOGIN_FIELDS);
            String code = str(b, "captcha", "code");
            String password = str(b, "password", "newPassword", "new_password");
            need(phone, "phoneNumber");
            need(code, "captcha");
            need(password, "password");
            Store.User u = st.userByLogin(phone);
            if (u == null) throw bad("10002", "The account does not exist");
            st.checkCode("retrieve", phone, code);
            u.password = password;
            // Clearing the tokens ends every session the account had before the reset.
            u.tokens.clear();
            st.useCode("retrieve", phone);
            JsonObject out = Store.ok();
            out.addProperty("user_id", u.id);
            return out;
        });
        // A reset link by e-mail: this stand-in prints the mail, with a fresh password the link
        // would have let the user choose.
        BackendServer.Handler mailReset = r -> {
            String email = r.q("email") != null ? r.q("email") : str(r.obj(), "email");
            need(email, "email");
            Store.User u = st.userByLogin(email);
            if (u == null) throw bad("10002", "The account does not exist");
            String fresh = st.letters(8).toLowerCase();
            u.password = fresh;
            u.tokens.clear();
            st.send(email, "Your password was reset. New password: " + fresh);
            return Store.ok();
        };
        s.on("POST", "email/send_reset_pw_url", mailReset);
        s.on("GET", "account/send_reset_password_token", mailReset);

        // WeChat sign-in needs WeChat's servers.
        s.on("GET", "account/wechat/callback", r -> {
            throw bad("10010", "WeChat sign-in is not available");
        });
        s.on("POST", "account/social/bind", r -> {
            throw bad("10010", "WeChat sign-in is not available");
        });

        // Profile.
        s.on("PUT", "account/{id}", r -> {
            Store.User me = r.user();
            Store.User u = st.needUser(r.p("id"));
            // Only the user, or a user whose isOwner is true, may edit the account.
            if (u != me && !me.isOwner()) throw new BackendServer.ApiError(403, "403", "Not your account");
            JsonObject b = r.obj();
            if (b.has("display_name")) u.displayName = str(b, "display_name");
            if (b.has("first_name")) u.firstName = str(b, "first_name");
            if (b.has("last_name")) u.lastName = str(b, "last_name");
            // New names without a display name (the us flavour sends only these): the name shown is made of them.
            if (!b.has("display_name") && (b.has("first_name") || b.has("last_name"))) u.displayName = null;
            if (str(b, "primary_email") != null) {
                Store.User other = st.userByLogin(str(b, "primary_email"));
                if (other != null && other != u) throw bad("10004", "This e-mail address is already registered");
                // An address already on another account is refused; after that check, a value
                // without @ is ignored.
                if (str(b, "primary_email").contains("@")) u.email = str(b, "primary_email");
            }
            if (b.has("avatar_media_id")) {
                u.avatarMediaId = str(b, "avatar_media_id");
                u.avatarUrl = NoteApi.mediaUrl(st, u.avatarMediaId);
            }
            u.updateTime = Store.now();
            return st.teacherJson(u);
        });
        s.on("POST", "users", r -> {
            r.user();
            Store.User u = st.needUser(r.needQ("userId"));
            JsonObject o = new JsonObject();
            o.addProperty("id", u.id);
            o.addProperty("displayName", u.name());
            o.addProperty("firstName", u.firstName);
            o.addProperty("lastName", u.lastName);
            o.addProperty("avatarMediaUrl", u.avatarUrl);
            o.addProperty("agencyOwner", "AGENCY_OWNER".equals(u.role2));
            o.addProperty("agencyAdmin", "AGENCY_ADMIN".equals(u.role2));
            o.addProperty("siteAdmin", "SITE_ADMIN".equals(u.role2));
            o.addProperty("teacher", "collaborator".equals(u.role));
            o.addProperty("parent", "parent".equals(u.role));
            // The role in words, as the member list shows it after the name.
            o.addProperty("displayRole", u.roleInWords());
            o.addProperty("update_time", u.updateTime);
            return o;
        });
        s.on("POST", "users/imTranslationOpen", r -> {
            Store.User u = r.user();
            JsonObject b = r.obj();
            Boolean open = null;
            for (Map.Entry<String, JsonElement> e : b.entrySet()) {
                if (e.getValue().isJsonPrimitive() && e.getValue().getAsJsonPrimitive().isBoolean()) {
                    open = e.getValue().getAsBoolean();
                }
            }
            if (open == null) throw bad("10001", "Missing field: open");
            u.imTranslationOpen = open;
            return new JsonObject();
        });
        s.on("POST", "users/language", r -> {
            Store.User u = r.user();
            String lang = str(r.obj(), "language", "lang");
            need(lang, "language");
            u.language = lang;
            return Store.ok();
        });

        // Switches of the agency (the app turns screens on and off with them).
        s.on("GET", "users/{userId}/academyOpen", r -> status(st.agencyOf(st.needUser(r.p("userId"))).academyOpen));
        s.on("GET", "agencies/approval/open", r -> status(st.agencyOf(r.user()).approvalOpen));
        s.on("GET", "agencies/comm/open", r -> status(st.agencyOf(r.user()).commOpen));
        s.on("GET", "agencies/getSingleFeature", r -> status(st.agencyOf(r.user()).features.contains(r.needQ("featureKey"))));
        s.on("GET", "agencies/searchMediaOpen", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("open", st.agencyOf(r.user()).searchMediaOpen);
            return o;
        });
        s.on("POST", "agencies/searchMediaOpen", r -> {
            Store.Agency a = st.agencyOf(SchoolApi.owner(r));
            // needQ makes "open" required. Only "1" or "true" (any case) switches it on; any other
            // value switches it off.
            a.searchMediaOpen = "1".equals(r.needQ("open")) || "true".equalsIgnoreCase(r.q("open"));
            JsonObject o = new JsonObject();
            o.addProperty("open", a.searchMediaOpen);
            return o;
        });
        s.on("GET", "groups/stage", r -> Store.stagesJson());
        s.on("GET", "account/getRemoteDebugSwitch", r -> {
            r.user();
            JsonObject o = new JsonObject();
            o.addProperty("remoteDebugSwitch", false);
            return o;
        });

        // Devices and push messages.
        s.on("POST", "notification/registerDevice", r -> {
            Store.User u = r.user();
            String token = str(r.obj(), "deviceToken", "token");
            if (token != null && !u.devices.contains(token)) u.devices.add(token);
            return Store.ok();
        });
        s.on("POST", "notification/createEndPoint/uid/{uid}/token/{token}/type/{type}", r -> {
            Store.User u = st.needUser(r.p("uid"));
            if (!u.devices.contains(r.p("token"))) u.devices.add(r.p("token"));
            return Store.ok();
        });
        // The user's push messages of the last seven days up to the given time; the app keeps
        // those it does not hold yet.
        s.on("GET", "notification/getAllMessageBefore/{date}/userId/{userId}", r -> {
            Store.User u = st.needUser(r.p("userId"));
            // The date path segment is not read here. The cut-off is seven days before now,
            // formatted in Store.TIME and compared with createAtUtc as a string.
            String weekAgo = Store.format(new java.util.Date(System.currentTimeMillis() - 7L * 24 * 3600 * 1000), Store.TIME);
            JsonArray out = new JsonArray();
            for (JsonObject m : st.records("push").values()) {
                if (!u.id.equalsIgnoreCase(str(m, "userId"))) continue;
                if (str(m, "createAtUtc").compareTo(weekAgo) < 0) continue;
                out.add(m);
            }
            return out;
        });
        // Marks the user's push messages up to that time as read.
        s.on("POST", "notification/setAllMessagesBefore/{date}/userId/{userId}", r -> {
            Store.User u = st.needUser(r.p("userId"));
            String before = r.p("date");
            int n = 0;
            for (JsonObject m : st.records("push").values()) {
                // Messages whose createAtUtc is at or before the date segment, compared as
                // strings, are marked read; count includes any that were already read.
                if (u.id.equalsIgnoreCase(str(m, "userId")) && str(m, "createAtUtc").compareTo(before) <= 0) {
                    m.addProperty("hasRead", true);
                    n++;
                }
            }
            JsonObject o = Store.ok();
            o.addProperty("count", n);
            return o;
        });
    }

    static JsonObject status(boolean on) {
        JsonObject o = new JsonObject();
        o.addProperty("status", on);
        return o;
    }

    /** The invited teacher joins the invitation's classes; the invitation is used up. */
    static void acceptInvitation(Store st, Store.Invitation inv, Store.User u) {
        inv.confirmed = true;
        // Classes no longer in the store are skipped; in the others, the new teacher takes the
        // invitation's place.
        for (String gid : inv.groupIds) {
            Store.Group g = st.group(gid);
            if (g == null) continue;
            g.invitationIds.remove(inv.id);
            g.teacherIds.add(u.id);
        }
        st.invitations.remove(inv.id);
        push(st, inv.createUserId, u.name() + " accepted your invitation");
    }

    /** A push message for a user (PushMessageBean): kept until the app fetches it. */
    static void push(Store st, String userId, String text) {
        // No message is stored when there is no recipient.
        if (userId == null) return;
        JsonObject m = new JsonObject();
        m.addProperty("id", Store.newId().toLowerCase());
        m.addProperty("userId", userId.toLowerCase());
        m.addProperty("payload", text);
        m.addProperty("createAtUtc", Store.now());
        m.addProperty("messageType", "NOTIFICATION");
        m.addProperty("attentionType", "ALERT");
        m.addProperty("hasRead", false);
        st.put("push", m);
    }
}
