/*
 * Holds a child's id, first and last name, display name and avatar URL, and carries them between
 * Android components as a Parcelable. The CREATOR rebuilds an instance through the private Parcel
 * constructor, which must read the five strings in the same order writeToParcel writes them.
 * getDisplayName prefers the first and last names and falls back to the stored display name only
 * when both are empty.
 */
package com.lg.newbackend.bean.student;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ChildInAntiBean implements Parcelable {
    public static Parcelable.Creator<ChildInAntiBean> CREATOR = new Parcelable.Creator<ChildInAntiBean>() {

        @Override
        public ChildInAntiBean createFromParcel(Parcel source) {
            return new ChildInAntiBean(source);
        }

        @Override
        public ChildInAntiBean[] newArray(int size) {
            return new ChildInAntiBean[size];
        }
    };
    private String id;

    private String display_name;

    private String first_name;

    private String last_name;

    private String avatar_url;

    public ChildInAntiBean(String id, String display_name, String first_name, String last_name, String avatar_url) {
        this.id = id;
        this.display_name = display_name;
        this.first_name = first_name;
        this.last_name = last_name;
        this.avatar_url = avatar_url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format, and the private constructor below reads the same
        // order, so adding or moving a field means changing both methods together.
        dest.writeString(id);
        dest.writeString(display_name);
        dest.writeString(first_name);
        dest.writeString(last_name);
        dest.writeString(avatar_url);
    }

    private ChildInAntiBean(Parcel in) {
        this.id = in.readString();
        this.display_name = in.readString();
        this.first_name = in.readString();
        this.last_name = in.readString();
        this.avatar_url = in.readString();
    }

    public String getId_str() {
        return id;
    }

    public void setId_str(String id) {
        this.id = id;
    }

    public String getDisplayName() {
        // Example: first_name "Ann" with last_name null gives "Ann " with a trailing space; when
        // both are null or empty the stored display_name is returned, and it may itself be null.
        if (TextUtils.isEmpty(first_name) && TextUtils.isEmpty(last_name)) {
            return display_name;
        }
        return (first_name == null ? "" : first_name) + " " + (last_name == null ? "" : last_name);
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

    public void setDisplayName(String displayName) {
        this.display_name = displayName;
    }

    public String getAvatarSmall() {
        return avatar_url;
    }

    public void setAvatarSmall(String avatarSmall) {
        this.avatar_url = avatarSmall;
    }
}
