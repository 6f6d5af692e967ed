/*
 * Represents a child attached to a note, with id, names, avatar and a private-photo flag; it is
 * passed between components as a Parcelable and copied through the Clone interface. Identity rests
 * on id_str: equals and hashCode compare ids when one is present and fall back to object identity
 * otherwise. createSimpleBean converts it to a ChildSimpleBean, while
 * ChildSimpleBean.createChildBean and ChildReportBean.createChildInNote build it from those types.
 */
package com.lg.newbackend.bean.student;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lg.newbackend.support.interfaces.Clone;

public class ChildInNote implements Parcelable, Clone<ChildInNote> {

    public static Parcelable.Creator<ChildInNote> CREATOR = new Parcelable.Creator<ChildInNote>() {

        @Override
        public ChildInNote createFromParcel(Parcel source) {
            return new ChildInNote(source);
        }

        @Override
        public ChildInNote[] newArray(int size) {
            return new ChildInNote[size];
        }
    };
    private String id_str;
    private String displayName;
    private String first_name;
    private String last_name;
    private String avatarSmall;
    private boolean private_photo;

    public boolean isPrivate_photo() {
        return private_photo;
    }

    public void setPrivate_photo(boolean private_photo) {
        this.private_photo = private_photo;
    }

    public ChildInNote(String id_str, String displayName, String first_name, String last_name, String avatarSmall, boolean private_photo) {
        this.id_str = id_str;
        this.displayName = displayName;
        this.first_name = first_name;
        this.last_name = last_name;
        this.avatarSmall = avatarSmall;
        this.private_photo = private_photo;
    }

    public ChildSimpleBean createSimpleBean() {
        // ChildSimpleBean's constructor takes the avatar second, before the names, so avatarSmall
        // moves to that position here.
        return new ChildSimpleBean(id_str, avatarSmall, displayName, first_name, last_name, private_photo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id_str);
        dest.writeString(displayName);
        dest.writeString(first_name);
        dest.writeString(last_name);
        dest.writeString(avatarSmall);
        // The flag travels as one byte, 1 for true; the constructor reads it back last, and any
        // non-zero byte counts as true.
        dest.writeByte((byte) (private_photo ? 1 : 0));
    }

    private ChildInNote(Parcel source) {
        this.id_str = source.readString();
        this.displayName = source.readString();
        this.first_name = source.readString();
        this.last_name = source.readString();
        this.avatarSmall = source.readString();
        this.private_photo = source.readByte() != 0;
    }

    public String getId_str() {
        return id_str;
    }

    public void setId_str(String id_str) {
        this.id_str = id_str;
    }

    public String getDisplayName() {
        // When both names are empty, displayName is returned; otherwise null names become empty
        // strings, so first name "Ann" with no last name gives "Ann ".
        if (TextUtils.isEmpty(first_name) && TextUtils.isEmpty(last_name)) {
            return displayName;
        }
        return (first_name == null ? "" : first_name) + " " + (last_name == null ? "" : last_name);
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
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

    public String getAvatarSmall() {
        return avatarSmall;
    }

    public void setAvatarSmall(String avatarSmall) {
        this.avatarSmall = avatarSmall;
    }

    @Override
    public String toString() {
        // Shows only the id, which is also the only field equals looks at.
        return "id_str=" + id_str;
    }

    @Override
    public ChildInNote clone() {
        // Every field is a String or a boolean, so one constructor call with the same values gives
        // an independent copy.
        return new ChildInNote(id_str, displayName, first_name, last_name, avatarSmall, private_photo);
    }

    @Override
    public boolean equals(final Object o) {
        if (o instanceof ChildInNote) {
            // With an empty id there is no key to compare, so equality falls back to Object
            // identity; hashCode below makes the same choice, which keeps the two consistent.
            if (TextUtils.isEmpty(id_str) || o == null) {
                return super.equals(o);
            } else {
                return id_str.equals(((ChildInNote) o).getId_str());
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return TextUtils.isEmpty(id_str) ? super.hashCode() : id_str.hashCode();
    }
}
