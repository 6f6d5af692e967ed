/*
 * Holds the fields of a sign-up form and turns them into JSON request bodies, one for an owner and
 * one for a collaborator. It can also be passed between Android components as a Parcelable.
 * Callers build it with one of the two constructors, fill the remaining fields through setters,
 * and then call createOwnerPostJson or createCollaboratorsPostJson. writeToParcel and the private
 * Parcel constructor share one fixed field order. The timezone is not kept from a setter:
 * getTimezone reads it from the device on every call.
 */
package com.lg.newbackend.bean.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.lg.newbackend.support.log.LogUtil;
import com.lg.newbackend.support.utility.DateAndTimeUtility;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUpBean implements Parcelable {
    private   String username;
    private   String display_name;
    private   String password;
    private   String email;
    private   String timezone;
    private   String center_name;
    private   String logo_usrl;
    private   String invitation_token;
    private   String experience_code;
    private String last_name;
    private   String first_name;

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public String getExperience_code() {
        return experience_code;
    }

    public String getLogo_usrl() {
        return logo_usrl;
    }

    public void setLogo_usrl(String logo_usrl) {
        this.logo_usrl = logo_usrl;
    }

    /**
     * Sets only the credentials; display_name starts out as username, and every other field stays
     * null until a setter fills it.
     */
    public SignUpBean(String username, String password, String email) {
        this.username = username;
        this.display_name = username;
        this.password = password;
        this.email = email;
    }

    /**
     * Builds the owner registration body. display_name is taken from username, not from the
     * display_name field. timezone comes from getTimezone, so the device zone replaces any value
     * set earlier. Fields that are still null are left out, because org.json's put drops a key
     * whose value is null.
     */
    public JSONObject createOwnerPostJson() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("display_name", username);
            jsonObject.put("email", email);
            jsonObject.put("password", password);
            jsonObject.put("center_name", center_name);
            jsonObject.put("logo_usrl", logo_usrl);
            jsonObject.put("timezone", getTimezone());
            jsonObject.put("invitation_token", invitation_token);
            jsonObject.put("experience_code", experience_code);

            // Logs a copy rebuilt from the serialized text with password removed; the object that
            // is returned still holds the password.
            JSONObject logged = new JSONObject(jsonObject.toString());
            logged.remove("password");
            LogUtil.d(logged);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * first_name is stored into display_name only; the first_name field itself stays null, so
     * getFirst_name returns null after this constructor.
     */
    public SignUpBean(String username, String password, String email, String center_name, String first_name) {
        this.username = username;
        this.password = password;
        this.email = email;
        this.center_name = center_name;
        this.display_name = first_name;
    }


    /**
     * The collaborator body carries only display_name (taken from username), email, password and
     * invitation_token; unlike the owner body, it is not logged.
     */
    public JSONObject createCollaboratorsPostJson() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("display_name", username);
            jsonObject.put("email", email);
            jsonObject.put("password", password);
            jsonObject.put("invitation_token", invitation_token);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(username);
        dest.writeString(password);
        dest.writeString(email);
        dest.writeString(center_name);
        dest.writeString(timezone);
        dest.writeString(invitation_token);
        dest.writeString(experience_code);
        dest.writeString(first_name);
        dest.writeString(last_name);
        dest.writeString(display_name);
        dest.writeString(logo_usrl);
    }

    public static Creator<SignUpBean> CREATOR = new Creator<SignUpBean>() {
        public SignUpBean createFromParcel(Parcel source) {
            return new SignUpBean(source);
        }

        public SignUpBean[] newArray(int size) {
            return new SignUpBean[size];
        }
    };

    private SignUpBean(Parcel source) {
        username = source.readString();
        password = source.readString();
        email = source.readString();
        center_name = source.readString();
        timezone = source.readString();
        invitation_token = source.readString();
        experience_code = source.readString();
        first_name = source.readString();
        last_name = source.readString();
        display_name = source.readString();
        logo_usrl = source.readString();
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCenter_name() {
        return center_name;
    }

    /**
     * Stores its argument in logo_usrl, the same field that setLogo_usrl writes.
     */
    public void setLogo_Url(String country) {
        this.logo_usrl = country;

    }

    public void setCenter_name(String center_name) {
        this.center_name = center_name;
    }

    /**
     * Ignores the stored value: each call overwrites timezone with the device's current zone id
     * from DateAndTimeUtility and returns it. As a result, what setTimezone stores never reaches
     * this getter or createOwnerPostJson.
     */
    public String getTimezone() {
        timezone = DateAndTimeUtility.getLocalTimeZoneId();
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getInvitation_token() {
        return invitation_token;
    }

    public void setInvitation_token(String invitation_token) {
        this.invitation_token = invitation_token;
    }

    public void setExperience_code(String experience_code) {
        this.experience_code = experience_code;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }
}
