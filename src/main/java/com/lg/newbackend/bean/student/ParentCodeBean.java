/*
 * Holds a parent invitation code with an optional id, phone number and email, and builds lists of
 * these beans from two sources: a JSON response and a SendParentSMSBean. Each built bean gets only
 * the fields its source supplies, and the whole bean can be parcelled.
 */
package com.lg.newbackend.bean.student;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParentCodeBean implements Parcelable {

    private String id;

    private String code;

    private String andPhoneNumber;

    private String email;

    public String getPhoneNumber() {
        return andPhoneNumber;
    }

    public void setPhoneNumber(String andPhoneNumber) {
        this.andPhoneNumber = andPhoneNumber;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ParentCodeBean() {
        super();
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Expects an object whose "codes" value is an array of strings; each string becomes a bean
     * with only its code set.
     */
    public static List<ParentCodeBean> getParentCodeBeanList(String dataString) {
        List<ParentCodeBean> list = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(dataString);
            // optString returns the value as text, which is then parsed again as an array; a
            // missing key gives an empty string, which fails to parse.
            JSONArray array = new JSONArray(object.optString("codes"));
            for (int i = 0; i < array.length(); i++) {
                ParentCodeBean bean = new ParentCodeBean();
                bean.setCode(array.getString(i));
                list.add(bean);
            }

        } catch (JSONException e) {
            // On a parse error, the list built so far is returned, and it is empty if the outer
            // parse failed.
            e.printStackTrace();
        }
        return list;
    }

    public static List<ParentCodeBean> getParentCodeBeanList(SendParentSMSBean parentSMS) {
        int size = parentSMS.getInvitationCodes().size();
        List<ParentCodeBean> list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            ParentCodeBean bean = new ParentCodeBean();
            bean.setCode(parentSMS.getInvitationCodes().get(i).getInvitationCode());
            // The entry's phone number is stored through setEmail, so callers read it back with
            // getEmail, not getPhoneNumber.
            bean.setEmail(parentSMS.getInvitationCodes().get(i).getPhoneNumber());
            list.add(bean);
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The protected constructor below must read these four strings back in this order.
        dest.writeString(id);
        dest.writeString(code);
        dest.writeString(andPhoneNumber);
        dest.writeString(email);
    }

    protected ParentCodeBean(Parcel in) {
        this.id = in.readString();
        this.code = in.readString();
        this.andPhoneNumber = in.readString();
        this.email = in.readString();
    }

    public static final Parcelable.Creator<ParentCodeBean> CREATOR = new Parcelable.Creator<ParentCodeBean>() {
        @Override
        public ParentCodeBean createFromParcel(Parcel source) {
            return new ParentCodeBean(source);
        }

        @Override
        public ParentCodeBean[] newArray(int size) {
            return new ParentCodeBean[size];
        }
    };
}
