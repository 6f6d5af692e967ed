package com.lg.newbackend.bean.communication;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One quiet time period, with from and to times, its id, user id and group id. The time getters
 * shorten values to hours and minutes, and createReuqestJson sends those shortened values.
 */
public class OfficeTimeDetail {
    private String fromTime;
    private String toTime;
    private String id;
    private String userId;
    private String groupId;

    public String getFromTime() {
        // When splitting on ":" gives more than two parts, only the first two are kept, so
        // "08:30:00" becomes "08:30"; "08:30", empty and null values come back unchanged.
        if (!TextUtils.isEmpty(fromTime) && fromTime.split(":").length > 2) {
            return fromTime.split(":")[0] + ":" + fromTime.split(":")[1];
        }
        return fromTime;
    }

    public void setFromTime(String fromTime) {
        this.fromTime = fromTime;
    }

    public String getToTime() {
        if (!TextUtils.isEmpty(toTime) && toTime.split(":").length > 2) {
            return toTime.split(":")[0] + ":" + toTime.split(":")[1];
        }
        return toTime;
    }

    public void setToTime(String toTime) {
        this.toTime = toTime;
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

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * userId is not included, and null values are dropped by put. A JSONException is logged and
     * the partly filled object is returned.
     */
    public JSONObject createReuqestJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("groupId", groupId);
            jsonObject.put("fromTime", getFromTime());
            jsonObject.put("toTime", getToTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
