/*
 * Carries a center's basic settings, either copied from a CenterBean or rebuilt from a Parcel, and
 * turns them into the JSON body of a center update request. The constructors set all nine string
 * fields; send_report_time and the two domain fields also have setters. createRequestJson takes
 * the user id from GlobalApplication, not from this bean's user_id field.
 */
package com.lg.newbackend.bean.V2_5;

import android.os.Parcel;
import android.os.Parcelable;

import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * the bean is whole center info for update center creation
 */
public class CenterBasicBean implements Parcelable {

    private String id;
    private String name;
    private String timezone;
    private String logo_url;
    private String logo_id;
    private String send_report_time;
    private String user_id;
    private String center_domain_id;
    private String center_domain_name;

    /**
     * In the parameter list send_report_time comes before logo_url, which matches the parcel
     * order, not the order the fields are declared in.
     */
    public CenterBasicBean(String id, String name, String timezone, String send_report_time,String logo_url, String logo_id,
                           String user_id, String center_domain_id, String center_domain_name) {
        super();
        this.id = id;
        this.name = name;
        this.timezone = timezone;
        this.send_report_time=send_report_time;
        this.logo_url=logo_url;
        this.logo_id = logo_id;
        this.user_id = user_id;
        this.center_domain_id = center_domain_id;
        this.center_domain_name = center_domain_name;
    }

    /**
     * logo_id is sent under the key logo_media_id. id, logo_url and the domain fields are not
     * included. Android's JSONObject.put removes the key when the value is null, so unset fields
     * are simply absent from the body.
     */
    public JSONObject createRequestJson() {
        JSONObject js = null;
        try {
            js = new JSONObject();
            js.put("name", name);
            js.put("timezone", timezone);
            js.put("logo_media_id", logo_id);
            js.put("send_report_time", send_report_time);
            // The user id is read from GlobalApplication.getUserId_2() each time this is called,
            // so the bean's own user_id is ignored here.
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
        // The write order must match the Parcel constructor field for field, including
        // send_report_time before logo_url.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(timezone);
        dest.writeString(send_report_time);
        dest.writeString(logo_url);
        dest.writeString(logo_id);
        dest.writeString(user_id);
        dest.writeString(center_domain_id);
        dest.writeString(center_domain_name);
    }

    public static Parcelable.Creator<CenterBasicBean> CREATOR = new Creator<CenterBasicBean>() {

        @Override
        public CenterBasicBean createFromParcel(Parcel source) {
            return new CenterBasicBean(source);
        }

        @Override
        public CenterBasicBean[] newArray(int size) {
            return new CenterBasicBean[size];
        }
    };

    /**
     * Reads the same nine strings in the order writeToParcel writes them.
     */
    private CenterBasicBean(Parcel in){
        id = in.readString();
        name = in.readString();
        timezone=in.readString();
        send_report_time=in.readString();
        logo_url=in.readString();
        logo_id=in.readString();
        user_id=in.readString();
        center_domain_id=in.readString();
        center_domain_name=in.readString();
    }
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getLogo_id() {
        return logo_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getSend_report_time() {
        return send_report_time;
    }

    public void setSend_report_time(String send_report_time) {
        this.send_report_time = send_report_time;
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

    public String getLogo_url() {
        return logo_url;
    }
}
