package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Date;
import java.util.List;

import static backend.BackendServer.bad;
import static backend.Store.bool;
import static backend.Store.list;
import static backend.Store.need;
import static backend.Store.str;

/**
 * Backend stand-in, schools: centers, classes, teachers and their invitations, children, parents
 * and parent codes.
 */
final class SchoolApi {
    private SchoolApi() {
    }

    static void register(BackendServer s) {
        Store st = s.store;

        // ---------------------------------------------------------------- centers
        // The signed-in user's centers with his classes (the owner_id the app sends is his own).
        s.on("GET", "centers", r -> {
            Store.User u = r.user();
            JsonArray out = new JsonArray();
            for (Store.Center c : st.centersOf(u)) out.add(st.centerJson(c, u));
            return out;
        });
        s.on("POST", "centers", r -> {
            Store.User u = owner(r);
            JsonObject b = r.obj();
            String name = str(b, "name");
            need(name, "name");
            Store.Center c = new Store.Center();
            c.name = name;
            c.agencyId = st.agencyOf(u).id;
            c.userId = u.id;
            updateCenter(st, c, b);
            st.centers.put(c.id, c);
            return st.centerJson(c, u);
        });
        s.on("GET", "centers/{id}", r -> {
            Store.User u = r.user();
            return st.centerJson(visibleCenter(st, u, r.p("id")), u);
        });
        s.on("PUT", "centers/{id}", r -> {
            Store.User u = owner(r);
            Store.Center c = visibleCenter(st, u, r.p("id"));
            JsonObject b = r.obj();
            if (b.has("name")) {
                need(str(b, "name"), "name");
                c.name = str(b, "name");
            }
            updateCenter(st, c, b);
            return st.centerJson(c, u);
        });
        s.on("DELETE", "centers/{id}", r -> {
            Store.User u = owner(r);
            Store.Center c = visibleCenter(st, u, r.p("id"));
            c.deleted = true;
            for (Store.Group g : st.groups.values()) if (c.id.equals(g.centerId)) g.deleted = true;
            return Store.ok();
        });

        // ---------------------------------------------------------------- classes
        // Classes of a center (center_id), of a teacher of the owner's agency (collaborator_id), or
        // all the user's classes.
        s.on("GET", "groups", r -> {
            Store.User u = r.user();
            List<Store.Group> gs;
            Store.User of = st.user(r.q("collaborator_id"));
            if (r.q("center_id") != null) {
                gs = st.groupsOf(u, visibleCenter(st, u, r.q("center_id")));
            } else if (of != null && of != u && u.isOwner() && u.agencyId != null && u.agencyId.equals(of.agencyId)) {
                gs = st.groupsOf(of);
            } else {
                gs = st.groupsOf(u);
            }
            JsonArray out = new JsonArray();
            for (Store.Group g : gs) out.add(st.groupJson(g, u, false));
            return out;
        });
        s.on("GET", "groups/{id}", r -> {
            Store.User u = r.user();
            return st.groupJson(visibleGroup(st, u, r.p("id")), u, true);
        });
        s.on("POST", "groups", r -> {
            Store.User u = owner(r);
            JsonObject b = r.obj();
            String name = str(b, "name");
            need(name, "name");
            Store.Center c = visibleCenter(st, u, str(b, "center_id"));
            for (Store.Group other : st.groupsOf(u, c)) {
                if (name.equalsIgnoreCase(other.name)) throw bad("20309", "A class with this name already exists");
            }
            Store.Group g = new Store.Group();
            g.centerId = c.id;
            g.name = name;
            g.portfolioId = Frameworks.firstRoot(st, "CHILD_PORTFOLIO");
            g.domainId = Frameworks.firstRoot(st, "CLASS_PORTFOLIO");
            updateGroup(st, g, b);
            st.groups.put(g.id, g);
            PeriodApi.periodsFromGroupRequest(st, g, b);
            return st.groupJson(g, u, true);
        });
        s.on("PUT", "groups", r -> {
            Store.User u = r.user();
            JsonObject b = r.obj();
            Store.Group g = visibleGroup(st, u, str(b, "id"));
            if (b.has("name")) {
                need(str(b, "name"), "name");
                g.name = str(b, "name");
            }
            updateGroup(st, g, b);
            PeriodApi.periodsFromGroupRequest(st, g, b);
            return st.groupJson(g, u, true);
        });
        s.on("DELETE", "groups/{id}", r -> {
            Store.User u = owner(r);
            Store.Group g = visibleGroup(st, u, r.p("id"));
            g.deleted = true;
            return Store.ok();
        });

        // ---------------------------------------------------------------- teachers
        // The agency's teachers and open invitations (RoomOuterBean: collaborators, invitations).
        s.on("GET", "users", r -> {
            Store.User u = r.user();
            JsonObject out = new JsonObject();
            JsonArray teachers = new JsonArray();
            for (Store.User t : st.users.values()) {
                if (t != u && "collaborator".equals(t.role) && t.agencyId != null && t.agencyId.equals(u.agencyId)) {
                    teachers.add(st.teacherJson(t));
                }
            }
            out.add("collaborators", teachers);
            JsonArray invs = new JsonArray();
            for (Store.Invitation i : st.invitations.values()) {
                if (i.agencyId != null && i.agencyId.equals(u.agencyId)) invs.add(st.invitationJson(i));
            }
            out.add("invitations", invs);
            return out;
        });
        // A teacher account made by the owner: a temporary password goes to its e-mail or phone.
        s.on("POST", "users/staffs", r -> {
            Store.User me = r.user();
            JsonObject b = r.obj();
            String email = str(b, "email");
            String phone = str(b, "phoneNumber", "phone");
            String first = str(b, "firstName", "displayName", "first_name");
            need(first, "firstName");
            if (email == null && phone == null) throw bad("10001", "Missing field: email or phoneNumber");
            String login = email != null ? email : phone;
            Store.User t = st.userByLogin(login);
            if (t != null && (t.agencyId == null || !t.agencyId.equals(me.agencyId))) {
                throw bad("10004", "This account is already registered");
            }
            String temp = null;
            if (t == null) {
                t = new Store.User();
                t.email = email;
                t.phone = phone;
                t.firstName = first;
                t.lastName = str(b, "lastName", "last_name");
                t.displayName = str(b, "displayName");
                t.role = "collaborator";
                t.role2 = str(b, "role") != null ? str(b, "role").toUpperCase() : "COLLABORATOR";
                t.agencyId = st.agencyOf(me).id;
                String avatar = str(b, "avatarId", "avatarMediaId");
                if (avatar != null) {
                    t.avatarMediaId = avatar;
                    t.avatarUrl = NoteApi.mediaUrl(st, avatar);
                }
                temp = st.digits(6);
                t.password = temp;
                st.users.put(t.id, t);
                st.send(login, me.name() + " added you as a teacher. Sign in with " + login + " and the password " + temp);
                CommApi.message(st, t.id, "AGENCY_MSG", me.name(), "Welcome", me.name() + " added you as a teacher.");
            }
            for (String gid : list(b, "groupIds")) {
                Store.Group g = st.group(gid);
                if (g == null) continue;
                g.teacherIds.add(t.id);
                CommApi.message(st, t.id, "AGENCY_MSG", me.name(), g.name, me.name() + " added you to the class " + g.name + ".");
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", t.id);
            o.addProperty("email", t.email);
            o.addProperty("phoneNumber", t.phone);
            o.addProperty("firstName", t.firstName);
            o.addProperty("lastName", t.lastName);
            o.addProperty("displayName", t.name());
            o.addProperty("role", t.role2);
            o.addProperty("avatarMediaId", t.avatarMediaId);
            o.addProperty("avatarMediaUrl", t.avatarUrl);
            o.addProperty("tempPassword", temp);
            o.addProperty("signedUp", temp == null);
            o.addProperty("teacher", true);
            return o;
        });
        // Sends the pins of open invitations again.
        s.on("POST", "groups/send_invitations", r -> {
            r.user();
            int n = 0;
            for (String id : list(r.obj(), "invitation_ids")) {
                Store.Invitation i = st.invitations.get(id);
                if (i == null) continue;
                String to = i.email != null ? i.email : i.phone;
                if (to != null) st.send(to, "You are invited to teach. Your invitation code is " + i.code);
                n++;
            }
            if (n == 0) throw bad("10001", "Missing field: invitation_ids");
            return Store.ok();
        });
        s.on("POST", "groups/Collaborators", r -> {
            Store.User me = r.user();
            JsonObject b = r.obj();
            Store.Group g = visibleGroup(st, me, str(b, "group_id"));
            List<String> ids = list(b, "user_ids");
            if (ids.isEmpty()) throw bad("10001", "Missing field: user_ids");
            for (String id : ids) {
                Store.User t = st.needUser(id);
                g.teacherIds.add(t.id);
                AccountApi.push(st, t.id, me.name() + " added you to " + g.name);
                CommApi.message(st, t.id, "AGENCY_MSG", me.name(), g.name, me.name() + " added you to the class " + g.name + ".");
            }
            return Store.ok();
        });
        // group_id: open invitations join a class; invitation_id: an invited teacher's profile.
        s.on("PUT", "groups/invitations", r -> {
            Store.User me = r.user();
            JsonObject b = r.obj();
            if (r.q("invitation_id") != null) {
                Store.Invitation i = st.invitations.get(r.q("invitation_id"));
                if (i == null) throw BackendServer.notFound("Invitation");
                if (b.has("user_display_name")) i.displayName = str(b, "user_display_name");
                if (b.has("user_first_name")) i.firstName = str(b, "user_first_name");
                if (b.has("user_last_name")) i.lastName = str(b, "user_last_name");
                if (b.has("user_avatar_media_id")) {
                    i.avatarMediaId = str(b, "user_avatar_media_id");
                    i.avatarUrl = NoteApi.mediaUrl(st, i.avatarMediaId);
                }
                return st.invitationJson(i);
            }
            Store.Group g = visibleGroup(st, me, r.needQ("group_id"));
            List<String> ids = list(b, "invitation_ids");
            if (ids.isEmpty()) throw bad("10001", "Missing field: invitation_ids");
            for (String id : ids) {
                Store.Invitation i = st.invitations.get(id);
                if (i == null) throw BackendServer.notFound("Invitation");
                i.groupIds.add(g.id);
                g.invitationIds.add(i.id);
            }
            return Store.ok();
        });
        // Invitations for new teachers of a class (a pin each).
        s.on("POST", "groups/invitations", r -> {
            Store.User me = r.user();
            JsonObject b = r.obj();
            Store.Invitation i = new Store.Invitation();
            i.code = st.uniqueCode();
            i.displayName = str(b, "user_display_name");
            i.firstName = str(b, "user_first_name");
            i.lastName = str(b, "user_last_name");
            i.avatarMediaId = str(b, "user_avatar_media_id");
            i.avatarUrl = NoteApi.mediaUrl(st, i.avatarMediaId);
            i.createUserId = me.id;
            i.agencyId = st.agencyOf(me).id;
            for (String gid : (r.q("group_ids") == null ? "" : r.q("group_ids")).split(",")) {
                Store.Group g = st.group(gid.trim());
                if (g == null) continue;
                i.groupIds.add(g.id);
                g.invitationIds.add(i.id);
            }
            st.invitations.put(i.id, i);
            return st.invitationJson(i);
        });
        s.on("PUT", "groups/remove_collaborators", r -> {
            Store.User me = r.user();
            JsonObject b = r.obj();
            Store.Group g = visibleGroup(st, me, str(b, "group_id"));
            List<String> ids = list(b, "user_ids");
            if (ids.isEmpty()) throw bad("10001", "Missing field: user_ids");
            for (String id : ids) {
                Store.User t = st.needUser(id);
                g.teacherIds.remove(t.id);
            }
            return st.groupJson(g, me, true);
        });
        s.on("DELETE", "invitations/groups", r -> {
            Store.User me = r.user();
            Store.Invitation i = st.invitations.get(r.needQ("invitation_id"));
            if (i == null) throw BackendServer.notFound("Invitation");
            Store.Group g = visibleGroup(st, me, r.needQ("group_id"));
            i.groupIds.remove(g.id);
            g.invitationIds.remove(i.id);
            return Store.ok();
        });
        // Chat groups of a class follow its teachers; there is no chat server here.
        s.on("POST", "communication/operate/teacher", r -> {
            r.user();
            r.needQ("userId");
            r.needQ("groupId");
            return Store.ok();
        });
        s.on("POST", "communication/operate/parent", r -> {
            r.user();
            return Store.ok();
        });

        // ---------------------------------------------------------------- children
        s.on("POST", "enrollments", r -> {
            Store.User me = r.user();
            JsonObject b = r.obj();
            Store.Group g = visibleGroup(st, me, str(b, "group_id"));
            if (str(b, "first_name") == null && str(b, "display_name") == null) need(null, "first_name");
            Store.Child c = new Store.Child();
            c.groupId = g.id;
            c.enrollmentDate = Store.format(new Date(), "MM/dd/yyyy");
            updateChild(st, c, b);
            st.children.put(c.id, c);
            PeriodApi.periodsForNewChild(st, c);
            return st.childJson(c);
        });
        s.on("PUT", "enrollments/{id}", r -> {
            Store.User me = r.user();
            Store.Child c = visibleChild(st, me, r.p("id"));
            JsonObject b = r.obj();
            String gid = str(b, "group_id");
            if (gid != null && !gid.equalsIgnoreCase(c.groupId)) {
                Store.Group g = visibleGroup(st, me, gid);
                c.lastGroupId = c.groupId;
                c.groupId = g.id;
            }
            updateChild(st, c, b);
            return st.childJson(c);
        });
        // Removed from the class (listed as deleted, can be restored).
        s.on("DELETE", "enrollments/{id}", r -> {
            Store.Child c = visibleChild(st, r.user(), r.p("id"));
            c.status = "deleted";
            return Store.ok();
        });
        s.on("PUT", "groups/{gid}/enrollments/{id}/restore", r -> {
            Store.User me = r.user();
            Store.Group g = visibleGroup(st, me, r.p("gid"));
            Store.Child c = visibleChild(st, me, r.p("id"));
            c.groupId = g.id;
            c.status = "active";
            return Store.ok();
        });
        // Back from the removed list or from the center's inactive class to the class it left.
        s.on("PATCH", "enrollments/restore", r -> {
            Store.Child c = visibleChild(st, r.user(), r.needQ("enrollment_id"));
            Store.Group current = st.groups.get(c.groupId);
            if (current != null && current.inactive) {
                Store.Group last = st.group(c.lastGroupId);
                if (last == null) throw bad("20709", "The child's last class no longer exists");
                c.lastGroupId = current.id;
                c.groupId = last.id;
            }
            c.status = "active";
            return st.childJson(c);
        });
        // Into the center's inactive class, remembering the class it left.
        s.on("POST", "students/inactive/{id}", r -> {
            Store.Child c = visibleChild(st, r.user(), r.p("id"));
            Store.Group g = st.groups.get(c.groupId);
            Store.Group inactive = inactiveGroup(st, g.centerId);
            if (g != inactive) {
                c.lastGroupId = g.id;
                c.groupId = inactive.id;
            }
            c.status = "deleted";
            return Store.ok();
        });
        s.on("DELETE", "students/{id}", r -> {
            Store.Child c = visibleChild(st, r.user(), r.p("id"));
            c.status = "gone";
            return Store.ok();
        });

        // ---------------------------------------------------------------- parents and codes
        s.on("DELETE", "enrollments/users", r -> {
            Store.Child c = visibleChild(st, r.user(), r.needQ("enrollment_id"));
            String pid = r.needQ("user_id");
            Store.User p = st.needUser(pid);
            if (!c.parentIds.remove(p.id)) throw BackendServer.notFound("Parent");
            c.removedParentIds.add(p.id);
            return Store.ok();
        });
        s.on("PUT", "enrollments/{id}/users/{uid}/restore", r -> {
            Store.Child c = visibleChild(st, r.user(), r.p("id"));
            Store.User p = st.needUser(r.p("uid"));
            if (!c.removedParentIds.remove(p.id)) throw BackendServer.notFound("Parent");
            c.parentIds.add(p.id);
            return Store.ok();
        });
        // A new parent code for each child ({"codes":[...]}).
        s.on("POST", "enrollments/send_invitations", r -> {
            Store.User me = r.user();
            List<String> ids = list(r.obj(), "enrollment_ids");
            if (ids.isEmpty()) throw bad("10001", "Missing field: enrollment_ids");
            JsonArray codes = new JsonArray();
            for (String id : ids) {
                Store.Child c = visibleChild(st, me, id);
                codes.add(str(parentCode(st, c, null), "code"));
            }
            JsonObject out = new JsonObject();
            out.add("codes", codes);
            return out;
        });
        // Parent codes sent by SMS to the given phone numbers.
        BackendServer.Handler smsInvite = r -> {
            Store.User me = r.user();
            JsonObject b = r.obj();
            JsonArray invites = Store.needArr(b, "parentInvitations");
            JsonArray out = new JsonArray();
            for (JsonElement e : invites) {
                JsonObject inv = e.getAsJsonObject();
                String phone = str(inv, "phoneNumber", "phone");
                need(phone, "phoneNumber");
                if (!phone.matches("\\+?[0-9 -]{5,20}") && !phone.contains("@")) throw bad("21102", "The phone number is not valid");
                Store.Child c = visibleChild(st, me, str(inv, "studentId", "childId", "enrollmentId"));
                JsonObject pc = parentCode(st, c, phone);
                st.send(phone, me.name() + " invites you to follow " + c.name() + ". Your parent code is " + str(pc, "code"));
                JsonObject o = new JsonObject();
                o.addProperty("invitationCode", str(pc, "code"));
                o.addProperty("phoneNumber", phone);
                o.addProperty("studentId", c.id);
                out.add(o);
            }
            JsonObject res = new JsonObject();
            res.add("invitationCodes", out);
            res.addProperty("status", true);
            return res;
        };
        s.on("POST", "sms/parents_invitation", smsInvite);
        s.on("POST", "sms/resend_parent_invitation", smsInvite);
        // The parent code is taken back; a parent who joined with it leaves the child.
        s.on("DELETE", "users/code", r -> {
            Store.User me = r.user();
            String code = r.needQ("code");
            Store.Child c = st.childByParentCode(code);
            if (c == null) throw BackendServer.notFound("Parent code");
            visibleChild(st, me, c.id);
            c.parentCodes.removeIf(pc -> code.equalsIgnoreCase(str(pc, "code")));
            String phone = r.q("phoneNumber");
            Store.User p = phone == null ? null : st.userByLogin(phone);
            if (p != null) c.parentIds.remove(p.id);
            return Store.ok();
        });
        // Codes by SMS to the primary phones of the class's children whose parents have not joined.
        s.on("GET", "students/sendInviteParentsMsg", r -> {
            Store.User me = r.user();
            Store.Group g = visibleGroup(st, me, r.needQ("groupId"));
            int n = 0;
            for (Store.Child c : st.childrenOf(g, "active")) {
                if (c.primaryPhone == null) continue;
                Store.User p = st.userByLogin(c.primaryPhone);
                if (p != null && c.parentIds.contains(p.id)) continue;
                JsonObject pc = parentCode(st, c, c.primaryPhone);
                st.send(c.primaryPhone, me.name() + " invites you to follow " + c.name() + ". Your parent code is " + str(pc, "code"));
                n++;
            }
            st.records("parentMsgSent").put(g.id, new JsonObject());
            JsonObject o = Store.ok();
            o.addProperty("count", n);
            return o;
        });
        s.on("GET", "students/checkSendInviteParentsMsg", r -> {
            Store.Group g = visibleGroup(st, r.user(), r.needQ("groupId"));
            return AccountApi.status(st.records("parentMsgSent").containsKey(g.id));
        });
    }

    // -------------------------------------------------------------------------------------------

    static Store.User owner(Req r) {
        Store.User u = r.user();
        if (!u.isOwner()) throw new BackendServer.ApiError(403, "403", "Only the owner can do this");
        return u;
    }

    static Store.Center visibleCenter(Store st, Store.User u, String id) {
        need(id, "center_id");
        Store.Center c = st.needCenter(id);
        if (!st.centersOf(u).contains(c)) throw new BackendServer.ApiError(403, "403", "Not your center");
        return c;
    }

    static Store.Group visibleGroup(Store st, Store.User u, String id) {
        need(id, "group_id");
        Store.Group g = st.needGroup(id);
        Store.Center c = st.center(g.centerId);
        if (c == null || !(g.teacherIds.contains(u.id) || u.isOwner() && c.agencyId != null && c.agencyId.equals(u.agencyId))) {
            throw new BackendServer.ApiError(403, "403", "Not your class");
        }
        return g;
    }

    static Store.Child visibleChild(Store st, Store.User u, String id) {
        need(id, "enrollment_id");
        Store.Child c = st.needChild(id);
        visibleGroup(st, u, c.groupId);
        return c;
    }

    /** The center's class for inactive children, made when first needed. */
    static Store.Group inactiveGroup(Store st, String centerId) {
        for (Store.Group g : st.groups.values()) {
            if (!g.deleted && g.inactive && centerId.equals(g.centerId)) return g;
        }
        Store.Group g = new Store.Group();
        g.centerId = centerId;
        g.name = "Inactive";
        g.inactive = true;
        st.groups.put(g.id, g);
        return g;
    }

    /** A parent code of the child for this phone (or a new one without phone). */
    static JsonObject parentCode(Store st, Store.Child c, String phone) {
        if (phone != null) {
            for (JsonObject pc : c.parentCodes) {
                if (phone.equals(str(pc, "email")) || phone.equals(str(pc, "andPhoneNumber"))) return pc;
            }
        }
        JsonObject pc = new JsonObject();
        pc.addProperty("id", Store.newId());
        pc.addProperty("code", st.uniqueCode());
        if (phone != null) {
            pc.addProperty("email", phone);
            if (!phone.contains("@")) pc.addProperty("andPhoneNumber", phone);
        }
        c.parentCodes.add(pc);
        return pc;
    }

    static void updateCenter(Store st, Store.Center c, JsonObject b) {
        if (str(b, "timezone") != null) c.timezone = str(b, "timezone");
        if (b.has("send_report_time")) c.sendReportTime = str(b, "send_report_time");
        if (b.has("logo_media_id")) {
            c.logoId = str(b, "logo_media_id");
            c.logoUrl = NoteApi.mediaUrl(st, c.logoId);
        }
    }

    static void updateGroup(Store st, Store.Group g, JsonObject b) {
        if (str(b, "stage_id") != null) g.stageId = str(b, "stage_id");
        if (b.has("icon_url")) g.iconUrl = str(b, "icon_url");
        if (str(b, "portfolio_id") != null) g.portfolioId = str(b, "portfolio_id");
        if (str(b, "periodGroupId") != null) g.periodGroupId = str(b, "periodGroupId");
        if (b.has("isInactive")) g.inactive = bool(b, "isInactive", g.inactive);
        String domain = str(b, "group_domain_id", "domain_id");
        if (domain != null) g.domainId = domain;
    }

    static void updateChild(Store st, Store.Child c, JsonObject b) {
        if (b.has("first_name")) c.firstName = str(b, "first_name");
        if (b.has("last_name")) c.lastName = str(b, "last_name");
        if (b.has("display_name")) c.displayName = str(b, "display_name");
        if (b.has("birth_date")) c.birthDate = str(b, "birth_date");
        if (b.has("enrollmentDate")) c.enrollmentDate = str(b, "enrollmentDate");
        if (b.has("gender")) c.gender = str(b, "gender");
        if (b.has("private_photo")) c.privatePhoto = bool(b, "private_photo", false);
        if (b.has("diaperInterval")) c.diaperInterval = str(b, "diaperInterval");
        if (b.has("primaryPhoneNum")) c.primaryPhone = str(b, "primaryPhoneNum");
        if (b.has("avatar_media_id")) {
            c.avatarMediaId = str(b, "avatar_media_id");
            c.avatarUrl = NoteApi.mediaUrl(st, c.avatarMediaId);
        }
        if (c.displayName == null || !b.has("display_name")) {
            c.displayName = ((c.firstName == null ? "" : c.firstName) + " " + (c.lastName == null ? "" : c.lastName)).trim();
        }
    }
}
