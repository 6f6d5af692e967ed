/*
 * Holds a room's id and name and carries them between components as a Parcelable. The id is kept
 * in two fields, id and id_str, and both are parcelled; getId_str fills id_str from id when it is
 * empty.
 */
package com.lg.newbackend.bean.student;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * rooms altogether
 *
 */
public class RoomBeanInRooms implements Parcelable {
    public static Parcelable.Creator<RoomBeanInRooms> CREATOR = new Parcelable.Creator<RoomBeanInRooms>() {

        @Override
        public RoomBeanInRooms createFromParcel(Parcel source) {
            return new RoomBeanInRooms(source);
        }

        @Override
        public RoomBeanInRooms[] newArray(int size) {
            return new RoomBeanInRooms[size];
        }
    };

    private String id;

    private String id_str;

    /**
     * room name
     */
    private String name;

    public RoomBeanInRooms(String roomId, String name) {
        super();
        this.id = roomId;
        this.id_str = roomId;
        this.name = name;
    }

    public RoomBeanInRooms(Parcel source) {
        this.id = source.readString();
        this.id_str = source.readString();
        this.name = source.readString();
    }

    public String getId_str() {
        // When id_str is empty, id is copied into it on the first read, so later reads return that
        // value; if id is also empty, the result stays empty or null.
        if (TextUtils.isEmpty(id_str)) {
            this.id_str = id;
        }

        return id_str;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(id_str);
        dest.writeString(name);
    }

}
