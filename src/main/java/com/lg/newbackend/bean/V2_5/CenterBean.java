/*
 * Represents a center with its logo, timezone, report time, room list and feature flags, and
 * serves as a Parcelable between screens and as the source of update requests.
 * createCenterBasicBean copies the scalar fields into a CenterBasicBean, while createReuqestJson
 * builds a smaller update body directly. getId and isAcademy_open do not return raw fields: the
 * first uppercases the id and the second reads the flag from GlobalApplication. clone copies every
 * field into a new bean that gets its own group list but shares the RoomBean elements.
 */
package com.lg.newbackend.bean.V2_5;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.interfaces.Clone;
import com.lg.newbackend.support.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CenterBean implements Parcelable, Clone<CenterBean> {
    private String id;//center's id
    private String name;//center name
    private String logo_url;//url of center logo
    private String logo_id;//id of center logo
    private String timezone;//center timezone
    private String send_report_time;
    /**
     * Created at declaration, so the Parcel constructor can read straight into it and getGroups
     * starts with an empty list rather than null.
     */
    private ArrayList<RoomBean> groups = new ArrayList<RoomBean>();
    private String user_id;
    private boolean academy_open;
    private boolean center_media_open;
    private String center_domain_id;
    private String center_domain_name;

    public CenterBean() {
    }

    public static Parcelable.Creator<CenterBean> CREATOR = new Parcelable.Creator<CenterBean>() {

        @Override
        public CenterBean createFromParcel(Parcel source) {
            return new CenterBean(source);
        }

        @Override
        public CenterBean[] newArray(int size) {
            return new CenterBean[size];
        }
    };

    /**
     * The read order mirrors writeToParcel: groups comes after user_id and before the two flags.
     * Each boolean comes back from an int where 1 means true.
     */
    private CenterBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        logo_url = in.readString();
        logo_id = in.readString();
        timezone = in.readString();
        send_report_time = in.readString();
        user_id = in.readString();
        // readTypedList fills the list the field initializer has already created, using
        // RoomBean.CREATOR for each element.
        in.readTypedList(groups, RoomBean.CREATOR);
        academy_open = in.readInt() == 1 ? true : false;
        center_media_open = in.readInt() == 1;
        center_domain_id = in.readString();
        center_domain_name = in.readString();
    }

    /**
     * Sets only name and logo_url. id, timezone and the other strings stay null, and groups stays
     * empty.
     */
    public CenterBean(String name, String logo) {
        super();
        this.name = name;
        this.logo_url = logo;
    }

    public boolean isCenter_media_open() {
        return center_media_open;
    }

    public void setCenter_media_open(boolean center_media_open) {
        this.center_media_open = center_media_open;
    }

    /**
     * Builds a placeholder center with a fixed id and name and no rooms. Calling getId on it
     * returns "DEMOCENTERID".
     */
    public static CenterBean demoCenter() {
        CenterBean center = new CenterBean();
        center.id = "demoCenterId";
        center.name = "Demo center";
        return center;
    }

    /**
     * The arguments follow CenterBasicBean's constructor order, where send_report_time comes
     * before logo_url.
     */
    public CenterBasicBean createCenterBasicBean() {
        return new CenterBasicBean(id, name, timezone, send_report_time, logo_url, logo_id, user_id,
                center_domain_id, center_domain_name);
    }

    /**
     * 创建更新中心请求的json
     *
     * @return 会返回一把包含了用户信息的json
     */
    public JSONObject createReuqestJson() {
        // Unlike CenterBasicBean.createRequestJson, send_report_time is not sent. user_id again
        // comes from GlobalApplication, keys with null values are left out, and on JSONException
        // the partly filled object is returned.
        JSONObject js = null;
        try {
            js = new JSONObject();
            js.put("name", name);
            js.put("timezone", getTimezone());
            js.put("logo_media_id", logo_id);
            js.put("user_id", GlobalApplication.getInstance().getUserId_2());
            LogUtil.d(js);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return js;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(logo_url);
        dest.writeString(logo_id);
        dest.writeString(timezone);
        dest.writeString(send_report_time);
        dest.writeString(user_id);
        // writeTypedList writes each RoomBean through its own writeToParcel, so RoomBean.CREATOR
        // must read back exactly what that writes.
        dest.writeTypedList(groups);
        // Writes the stored academy_open field, not the global value that isAcademy_open returns.
        dest.writeInt(academy_open ? 1 : 0);
        dest.writeInt(center_media_open ? 1 : 0);
        dest.writeString(center_domain_id);
        dest.writeString(center_domain_name);
    }

    public String getId() {
        // A null or empty id gives "", and any other id is uppercased, so "a1b2" becomes "A1B2".
        // Callers comparing ids should expect upper case.
        if (TextUtils.isEmpty(id))
            return "";
        return id.toUpperCase();
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo_url;
    }

    public boolean isAcademy_open() {
        // Returns the global application value, not this bean's field, so setAcademy_open and the
        // parcelled flag do not change the result.
        return GlobalApplication.getInstance().isAcademy_open();
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    public void setLogo_id(String logo_id) {
        this.logo_id = logo_id;
    }

    public void setAcademy_open(boolean academy_open) {
        this.academy_open = academy_open;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getLogo_id() {
        return logo_id;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public String getSend_report_time() {
        return send_report_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSend_report_time(String send_report_time) {
        this.send_report_time = send_report_time;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    /**
     * 注意：有可能为0哦
     */
    public ArrayList<RoomBean> getGroups() {
        // Recreates the list if it was ever null, so callers can add to the result directly.
        if (groups == null) {
            groups = new ArrayList<RoomBean>();
        }
        return groups;
    }

    public String getCenter_domain_id() {
        return center_domain_id;
    }

    public void setCenter_domain_id(String center_domain_id) {
        this.center_domain_id = center_domain_id;
    }

    public String getCenter_domain_name() {
        return center_domain_name;
    }

    public void setCenter_domain_name(String center_domain_name) {
        this.center_domain_name = center_domain_name;
    }

    public void setGroups(List<RoomBean> object) {
        // Copies the elements into the list this bean owns instead of keeping the caller's list,
        // so later changes to the argument do not reach this bean. A null argument makes addAll
        // throw.
        getGroups().clear();
        getGroups().addAll(object);
    }

    @Override
    public CenterBean clone() {
        CenterBean center = new CenterBean();
        center.setId(id);
        center.setName(name);
        center.setLogo_id(logo_id);
        center.setLogo_url(logo_url);
        center.setSend_report_time(send_report_time);
        center.setTimezone(timezone);
        // The new list is separate, but the RoomBean objects in it are the same instances this
        // bean holds.
        ArrayList<RoomBean> list = new ArrayList<RoomBean>();
        list.addAll(getGroups());
        center.setGroups(list);
        center.setUser_id(user_id);
        // Copies the global flag through isAcademy_open, not this bean's own academy_open field.
        center.setAcademy_open(isAcademy_open());
        center.setCenter_media_open(center_media_open);
        center.setCenter_domain_id(center_domain_id);
        center.setCenter_domain_name(center_domain_name);
        return center;
    }
}
