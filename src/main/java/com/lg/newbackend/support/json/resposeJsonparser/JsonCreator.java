/*
 * Static builders for small request bodies: each call creates a new org.json JSONObject, copies
 * its arguments into fixed key names and returns it. No state is shared between calls, so they can
 * run in any order. JSONException is caught and printed, so a put that fails leaves only the keys
 * added before it. Three builders pass the object through
 * NetNewVersionAdapter.addUserIdentifyToJson before returning, and several log it with LogUtil.
 * Android's JSONObject.put removes the key when the value is null, so null arguments produce
 * absent keys rather than JSON nulls.
 */
package com.lg.newbackend.support.json.resposeJsonparser;

import com.lg.newbackend.support.http.asyncHttpTask.NetNewVersionAdapter;
import com.lg.newbackend.support.log.LogUtil;
import com.lg.newbackend.support.utility.PropertyUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * just for some single,for single short json data creating
 */

public class JsonCreator {

    /**
     * Teacher profile body; roleId is sent under create_user_id and mediaId under
     * user_avatar_media_id.
     */
    public static JSONObject createTeacherCode(String displayName,String userFirstName,String userLastName, String mediaId, String roleId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("user_display_name", displayName);
            obj.put("user_first_name",userFirstName);
            obj.put("user_last_name",userLastName);
            obj.put("user_avatar_media_id", mediaId);
            obj.put("create_user_id", roleId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Copies userIds in order into a JSONArray under user_ids beside group_id. An empty array
     * sends an empty list, while a null array throws NullPointerException from the loop, which the
     * JSONException catch does not handle.
     */
    public static JSONObject createDeleteTeachersJson(String group_id, String[] userIds) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("group_id", group_id);
            JSONArray s = new JSONArray();
            for (String userId : userIds) {
                s.put(userId);
            }
            obj.put("user_ids", s);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.d(obj);
        return obj;
    }


    /**
     * Sign-in body that always adds has_mac true and from ANDROID next to the MAC address and
     * credentials.
     */
    public static JSONObject createMacSigninRequestJson(String email, String password, String mac) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("mac_address", mac);
            obj.put("has_mac", true);
            obj.put("from", "ANDROID");
            obj.put("email", email);
            obj.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Minimal sign-in body with only email and password, no device fields.
     */
    public static JSONObject createSigninRequestJson(String email, String password) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("email", email);
            obj.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * checkedChildren is put as one string, not a JSONArray; the identity step sits after the try,
     * so it runs even when a put fails.
     */
    public static JSONObject createCheckInOutRequestParams(String checkedChildren, String mCurrenterollmentId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("children", checkedChildren);
            obj.put("group_id", mCurrenterollmentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return NetNewVersionAdapter.addUserIdentifyToJson(obj);
    }

    /**
     * Same pattern as the check-in builder: two fields, then the user identity added outside the
     * try.
     */
    public static JSONObject createUpdateCheckInOutTimeRequestParams(String childId,
                                                                     String checkDate) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("child_id", childId);
            obj.put("check_date", checkDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return NetNewVersionAdapter.addUserIdentifyToJson(obj);
    }


    /**
     * Every argument is put as given, including visibility as a Boolean, so a null leaves it out;
     * the children go under the capitalised key Children and prop goes under props. The identity
     * call is inside the try, so a failing put skips it.
     */
    public static JSONObject createRequestNoteJson(String title, String type, String payload, String medias,
                                                   String Children, String tags, Boolean visibility, String from,
                                                   String to, String createTime, String prop) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("title", title);
            obj.put("type", type);
            obj.put("payload", payload);
            obj.put("medias", medias);
            obj.put("Children", Children);
            obj.put("tags", tags);
            obj.put("visibility", visibility);
            obj.put("from", from);
            obj.put("to", to);
            obj.put("createTime", createTime);
            obj.put("props", prop);
            obj = NetNewVersionAdapter.addUserIdentifyToJson(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Name fields depend on PropertyUtil.isCn(): when true only display_name is sent; otherwise
     * first_name and last_name are sent and displayName is ignored. primary_email and
     * avatar_media_id are always put.
     */
    public static JSONObject createUpdateUserJson(String displayName,String firstName,String lastName, String email,
                                                  String avatarId) {
        JSONObject obj = new JSONObject();
        try {
            if (!PropertyUtil.isCn()){
                obj.put("first_name",firstName);
                obj.put("last_name",lastName);
            }else{
                obj.put("display_name",displayName);
            }
            obj.put("primary_email", email);
            obj.put("avatar_media_id", avatarId);
            LogUtil.d(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Overload without email using user_-prefixed keys: user_display_name is always sent, and the
     * first and last names are added only when PropertyUtil.isCn() is false.
     */
    public static JSONObject createUpdateUserJson(String displayName,String firstName,String lastName,
                                                  String avatarId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("user_display_name",displayName);
            if (!PropertyUtil.isCn()){
                obj.put("user_first_name",firstName);
                obj.put("user_last_name",lastName);
            }
            obj.put("user_avatar_media_id", avatarId);
            LogUtil.d(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Media body holding the base64File string as given, with its type and local id; nothing is
     * encoded here.
     */
    public static JSONObject createMediaJSON(String base64File, String localId, String type) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("type", type);
            obj.put("base64_file", base64File);
            obj.put("localId", localId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Report email body of enrollment id and date, logged before returning.
     */
    public static JSONObject createSendReportEmail(String enrollmentId, String date) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("enrollment_id", enrollmentId);
            obj.put("date", date);
            LogUtil.d(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Wraps enrollmentIds in order into a JSONArray under enrollment_ids with user_id; the array
     * must be non-null for the loop.
     */
    public static JSONObject createInviteAllChild(String userId, String[] enrollmentIds) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("user_id", userId);
            JSONArray s = new JSONArray();
            for (String enrollmentId : enrollmentIds) {
                s.put(enrollmentId);
            }
            obj.put("enrollment_ids", s);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.d(obj);
        return obj;

    }

    /**
     * Same input shape as createInviteAllChild, but the enrollmentIds array is written under
     * invitation_ids.
     */
    public static JSONObject createInviteAllteachers(String userId, String[] enrollmentIds) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("user_id", userId);
            JSONArray s = new JSONArray();
            for (String enrollmentId : enrollmentIds) {
                s.put(enrollmentId);
            }
            obj.put("invitation_ids", s);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.d(obj);
        return obj;

    }

    /**
     * Same body shape as createDeleteTeachersJson, group_id plus a user_ids array, but not logged.
     */
    public static JSONObject createAddSignedteachers(String group_id, String[] userIds) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("group_id", group_id);
            JSONArray s = new JSONArray();
            for (String userId : userIds) {
                s.put(userId);
            }
            obj.put("user_ids", s);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }


    /**
     * Sends only the invitation_ids array, with no group or user field.
     */
    public static JSONObject createAddUnignedteachers(String[] invitationIds) {
        JSONObject obj = new JSONObject();
        try {
            JSONArray s = new JSONArray();
            for (String invitationId : invitationIds) {
                s.put(invitationId);
            }
            obj.put("invitation_ids", s);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.d(obj);
        return obj;
    }


    /**
     * Password change body carrying user_id and the old and new passwords exactly as passed in.
     */
    public static JSONObject createChangePswRequestJson(String user_id, String old_password, String new_password) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("user_id", user_id);
            obj.put("old_password", old_password);
            obj.put("new_password", new_password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

}
