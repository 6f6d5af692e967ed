/*
 * Extends TeacherBaseBean with a transient checked flag and an ordering by display name, and
 * parcels the six inherited profile fields. The public constructor fills those inherited fields
 * directly. writeToParcel and the private Parcel constructor share the order id, display_name,
 * first_name, last_name, avatar_url, primary_email.
 */
package com.lg.newbackend.bean.V2_5;

import android.os.Parcel;
import android.os.Parcelable;

import com.lg.newbackend.bean.student.TeacherBaseBean;

public class InViteTeacherBean extends TeacherBaseBean implements Parcelable,Comparable<InViteTeacherBean> {
    private String pinId;
    private String pinCode;

/**
 * Declared transient, so Java serialization skips it. It is not written to the parcel either, so a
 * bean rebuilt from a Parcel starts unchecked.
 */
private transient  boolean isChecked;
private  String avatarId;
    public InViteTeacherBean(String id, String display_name,
                             String first_name, String last_name, String avatar_url,
                             String primary_email) {
        super();
        this.id = id;
        this.display_name = display_name;
        this.first_name = first_name;
        this.last_name = last_name;
        this.avatar_url = avatar_url;
        this.primary_email = primary_email;
    }
    public static Parcelable.Creator<InViteTeacherBean> CREATOR = new Parcelable.Creator<InViteTeacherBean>() {

        @Override
        public InViteTeacherBean createFromParcel(Parcel source) {
            return new InViteTeacherBean(source);
        }

        @Override
        public InViteTeacherBean[] newArray(int size) {
            return new InViteTeacherBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(display_name);
        dest.writeString(first_name);
        dest.writeString(last_name);
        dest.writeString(avatar_url);
        dest.writeString(primary_email);
    }

    private InViteTeacherBean(Parcel in) {
        id = in.readString();
        display_name = in.readString();
        first_name = in.readString();
        last_name = in.readString();
        avatar_url = in.readString();
        primary_email = in.readString();
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    @Override
    public int compareTo(InViteTeacherBean another) {
        // A null display_name compares as equal to anything. Otherwise the comparison is
        // case-sensitive, so "Bob" sorts before "amy" because uppercase letters come first.
        return display_name==null?0:display_name.compareTo(another.getDisplayName());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
