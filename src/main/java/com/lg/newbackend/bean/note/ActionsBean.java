/*
 * Records one action taken on a note: who made it, the kind of action, a UTC date string, the
 * user's id, email and role. The bean crosses Android component boundaries as a Parcelable,
 * writing the six strings to the parcel and reading them back in one fixed order, and clone builds
 * a new bean from the same values.
 */
package com.lg.newbackend.bean.note;

import android.os.Parcel;
import android.os.Parcelable;

import com.lg.newbackend.support.interfaces.Clone;

public class ActionsBean implements Parcelable, Clone<ActionsBean> {

    /**
     * Lists the action values, "CREATE" and "UPDATE", that the action field is described as
     * holding.
     */
    public static String[] actionType = {"CREATE","UPDATE"};
    /**
     * action : CREATE / UPDATE
     */

    private String byUser;
    private String action;
    private String utcDate;
    private String userId;
    private String userEmail;
    private String role;

    public String getByUser() {
        return byUser;
    }

    public void setByUser(String byUser) {
        this.byUser = byUser;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getUtcDate() {
        return utcDate;
    }

    public void setUtcDate(String utcDate) {
        this.utcDate = utcDate;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public ActionsBean(String byUser, String action, String utcDate, String userId, String userEmail, String role) {
        this.byUser = byUser;
        this.action = action;
        this.utcDate = utcDate;
        this.userId = userId;
        this.userEmail = userEmail;
        this.role = role;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one order without the
     * other would put values into the wrong fields.
     */
    protected ActionsBean(Parcel in) {
        byUser = in.readString();
        action = in.readString();
        utcDate = in.readString();
        userId = in.readString();
        userEmail = in.readString();
        role = in.readString();
    }

    public static final Parcelable.Creator<ActionsBean> CREATOR = new Parcelable.Creator<ActionsBean>() {
        @Override
        public ActionsBean createFromParcel(Parcel in) {
            return new ActionsBean(in);
        }

        @Override
        public ActionsBean[] newArray(int size) {
            return new ActionsBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(byUser);
        parcel.writeString(action);
        parcel.writeString(utcDate);
        parcel.writeString(userId);
        parcel.writeString(userEmail);
        parcel.writeString(role);
    }

    @Override
    public ActionsBean clone() {
        // The fields are immutable strings, so copying the references gives an independent bean.
        return new ActionsBean(byUser,action,utcDate,userId,userEmail,role);
    }
}
