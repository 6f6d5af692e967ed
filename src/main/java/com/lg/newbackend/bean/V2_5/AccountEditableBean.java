/*
 * Holds one account's identity, names, email and avatar, and passes it between Android components
 * as a Parcelable. An account is either signed, with a non-empty userId, or known only by an
 * invitation id, and getIdAutoJudge returns whichever of the two applies. getDisplay_name builds
 * the name from first and last name unless PropertyUtil.isCn() is true or both names are empty, in
 * which case the stored display_name is returned. writeToParcel and the private Parcel constructor
 * must keep the same eight-string order, because Parcel reads are positional.
 */
package com.lg.newbackend.bean.V2_5;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lg.newbackend.support.utility.PropertyUtil;

/**
 * user account bean
 */
public class AccountEditableBean implements Parcelable {

    private String userId;
    private String invitionId;
    private String display_name;
    private String first_name;
    private String last_name;
    private String primary_email;
    private String avatar_media_id;
    private String avatar_media_url;

    /**
     * Every value is stored as given, and null is accepted for any of them.
     */
    public AccountEditableBean(String userId, String invitionId, String display_name, String first_name,
                               String last_name, String primary_email, String avatar_media_id, String avatar_media_url) {
        super();
        this.userId = userId;
        this.invitionId = invitionId;
        this.display_name = display_name;
        this.first_name = first_name;
        this.last_name = last_name;
        this.primary_email = primary_email;
        this.avatar_media_id = avatar_media_id;
        this.avatar_media_url = avatar_media_url;
    }
    public String getUserId() {
        return userId;
    }
    public String getDisplay_name() {
        // For example, first "Ann" and last null gives "Ann " with a trailing space. If both names
        // are empty, or isCn() is true, the stored display_name is returned instead.
        if (!PropertyUtil.isCn() && (!TextUtils.isEmpty(first_name) || !TextUtils.isEmpty(last_name))) {
            return (first_name == null ? "" : first_name) + " " + (last_name == null ? "" : last_name);
        }
        return display_name;
    }

    /**
     * Returns the stored display_name as is, with no assembly from first and last name.
     */
    public String getDisplay_name2() {
        return display_name;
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
    public String getPrimary_email() {
        return primary_email;
    }
    public String getAvatar_media_id() {
        return avatar_media_id;
    }
    public String getAvatar_media_url() {
        return avatar_media_url;
    }
    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }
    public void setAvatar_media_id(String avatar_media_id) {
        this.avatar_media_id = avatar_media_id;
    }
    public void setAvatar_media_url(String avatar_media_url) {
        this.avatar_media_url = avatar_media_url;
    }
    public String getInvitionId() {
        return invitionId;
    }

    /**
     * Signed means userId is neither null nor "". An account with only an invitation id is
     * unsigned.
     */
    public boolean isSignedUser(){
        return !TextUtils.isEmpty(userId);
    }

    /**
     * user account id or invition id
     */
    public String getIdAutoJudge(){
        // For example, userId "" and invitionId "abc" returns "abc". If userId is empty and
        // invitionId is null, null is returned.
        return isSignedUser()?userId:invitionId;
    }
    public void setInvitionId(String invitionId) {
        this.invitionId = invitionId;
    }

    /**
     * The no-arg constructor leaves every field null.
     */
    public AccountEditableBean() {
        super();
    }
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes eight strings in the order the Parcel constructor reads them back. A new field
        // must be added at the same position in both.
        dest.writeString(userId);
        dest.writeString(invitionId);
        dest.writeString(display_name);
        dest.writeString(first_name);
        dest.writeString(last_name);
        dest.writeString(primary_email);
        dest.writeString(avatar_media_id);
        dest.writeString(avatar_media_url);
    }
    public static Parcelable.Creator<AccountEditableBean> CREATOR = new Parcelable.Creator<AccountEditableBean>() {

        @Override
        public AccountEditableBean createFromParcel(Parcel source) {
            return new AccountEditableBean(source);
        }

        @Override
        public AccountEditableBean[] newArray(int size) {
            return new AccountEditableBean[size];
        }
    };
    /**
     * Reads in exactly the order writeToParcel writes. One misplaced read would shift every later
     * field into the wrong variable.
     */
    private AccountEditableBean(Parcel in){
        userId=in.readString();
        invitionId=in.readString();
        display_name=in.readString();
        first_name=in.readString();
        last_name=in.readString();
        primary_email=in.readString();
        avatar_media_id=in.readString();
        avatar_media_url=in.readString();
    }
}
