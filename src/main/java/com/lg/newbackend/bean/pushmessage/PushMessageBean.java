package com.lg.newbackend.bean.pushmessage;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A push message of the last days, as the server lists it and the local table keeps it. Two
 * messages are the same when their ids are, in any case, since the table stores ids lowercased.
 */
public class PushMessageBean implements Serializable {
    private String id;
    private String userId;
    private String messageType;
    private String payload;
    private String createAtUtc;
    private String attentionType;
    private boolean hasRead;

    /**
     * A message without an id or without a text has nothing to store or show.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(id) || TextUtils.isEmpty(payload);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PushMessageBean)) {
            return false;
        }
        String otherId = ((PushMessageBean) o).getId();
        return id == null ? otherId == null : id.equalsIgnoreCase(otherId);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.toLowerCase().hashCode();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getCreateAtUtc() {
        return createAtUtc;
    }

    public void setCreateAtUtc(String createAtUtc) {
        this.createAtUtc = createAtUtc;
    }

    public String getAttentionType() {
        return attentionType;
    }

    public void setAttentionType(String attentionType) {
        this.attentionType = attentionType;
    }

    public boolean isHasRead() {
        return hasRead;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }
}
