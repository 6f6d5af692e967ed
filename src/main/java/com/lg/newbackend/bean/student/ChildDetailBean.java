/*
 * Child summary that is passed between Android components as a Parcelable and exposes only
 * getters. Fields are set only by the full constructor or by CREATOR. CREATOR fills a blank
 * instance directly, reading the seven strings in the order writeToParcel writes them, so the two
 * must change together.
 */
package com.lg.newbackend.bean.student;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ChildDetailBean implements Parcelable {
    private String id_str;
    private String displayName;
    private String first_name;
    private String last_name;
    private String avatarSmall;
    private String birthday;
    private String groupName;

    public ChildDetailBean() {
    }

    public ChildDetailBean(String id, String displayName, String first_name, String last_name, String avatarSmall, String birthday, String groupName) {
        this.id_str = id;
        this.displayName = displayName;
        this.first_name = first_name;
        this.last_name = last_name;
        this.avatarSmall = avatarSmall;
        this.birthday = birthday;
        this.groupName = groupName;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id_str);
        dest.writeString(this.displayName);
        dest.writeString(this.first_name);
        dest.writeString(this.last_name);
        dest.writeString(this.avatarSmall);
        dest.writeString(this.birthday);
        dest.writeString(this.groupName);
    }

    public static final Creator<ChildDetailBean> CREATOR = new Creator<ChildDetailBean>() {
        @Override
        public ChildDetailBean createFromParcel(Parcel in) {
            // Starts from the no-argument constructor and assigns the private fields directly,
            // which the anonymous class may do because it is nested inside ChildDetailBean.
            ChildDetailBean bean = new ChildDetailBean();
            bean.id_str = in.readString();
            bean.displayName = in.readString();
            bean.first_name = in.readString();
            bean.last_name = in.readString();
            bean.avatarSmall = in.readString();
            bean.birthday = in.readString();
            bean.groupName = in.readString();
            return bean;
        }

        @Override
        public ChildDetailBean[] newArray(int size) {
            return new ChildDetailBean[size];
        }
    };

    public String getId_str() {
        return id_str;
    }

    public String getDisplayName() {
        // A non-empty displayName wins. Otherwise first and last name are joined with one space;
        // e.g. an empty displayName with first "Ana" and last "Lee" gives "Ana Lee". When both
        // names are empty, the stored displayName, null or empty, is returned.
        if(!TextUtils.isEmpty(displayName)){
            return displayName;
        }

        if(TextUtils.isEmpty(first_name) && TextUtils.isEmpty(last_name)){
            return displayName;
        }

        return first_name + ' ' + last_name;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getAvatarSmall() {
        return avatarSmall;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getGroupName() {
        return groupName;
    }


}
