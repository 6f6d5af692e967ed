package com.lg.newbackend.support.http.asyncHttpTask;

import android.text.TextUtils;

import com.lg.newbackend.bean.AccountBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 适配新版服务器接口
 * Media urls that the server gives relative to its own address are made full, and request bodies
 * carry the signed-in user's id.
 */
public class NetNewVersionAdapter {

    /**
     * A relative media path ("medias/abc.jpg") gets the server's base url in front; full urls,
     * local file paths and empty values are returned as they are.
     */
    public static String initImageUri(String uri) {
        if (TextUtils.isEmpty(uri) || uri.contains("://") || uri.startsWith("/")) {
            return uri;
        }
        return UrlUtil.getBaseUrl() + uri;
    }

    /**
     * Puts the signed-in user's id under "user_id" unless the body has one; without a signed-in
     * user the body is returned unchanged.
     */
    public static JSONObject addUserIdentifyToJson(JSONObject obj) {
        AccountBean account = GlobalApplication.getInstance().getAccountBean();
        if (obj == null || account == null || TextUtils.isEmpty(account.getUser_id()) || obj.has("user_id")) {
            return obj;
        }
        try {
            obj.put("user_id", account.getUser_id());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }
}
