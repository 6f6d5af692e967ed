package com.lg.newbackend.bean.communication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Carries a sender's id, name and avatar, plus a group id and a push-content string, and turns
 * them into a JSONObject through createMessageObject for use as chat message extension data.
 */
public class AppleExtBean {

    String senderId;
    String senderName;
    String senderAvater;
    private String em_push_content;
    private String mGroupId;


    public AppleExtBean(String senderId, String senderName, String senderAvater) {
        this.senderId = senderId;
        this.senderName = senderName;
        this.senderAvater = senderAvater;
    }

    public String getEm_push_content() {
        return em_push_content;
    }

    public void setEm_push_content(String em_push_content) {
        this.em_push_content = em_push_content;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderAvater() {
        return senderAvater;
    }

    public void setSenderAvater(String senderAvater) {
        this.senderAvater = senderAvater;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public void setGroupId(String groupid) {
        this.mGroupId = groupid;
    }

    /**
     * Builds a fresh object on each call with the keys id, display_name, avatar_url, chatGroupId
     * and em_push_content. On Android, passing a null value to put removes the key, so unset
     * fields are left out rather than written as null.
     */
    public JSONObject createMessageObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", senderId);
            jsonObject.put("display_name", senderName);
            jsonObject.put("avatar_url", senderAvater);
            jsonObject.put("chatGroupId", mGroupId);
            jsonObject.put("em_push_content", em_push_content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

}
