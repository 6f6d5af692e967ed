/*
 * Carries a child's last class between screens through a Parcel: writeToParcel writes id, name,
 * centerName and frameworkName in that order, and the protected constructor reads them back in the
 * same order. CREATOR is the entry Android calls to rebuild one or to size an array of them.
 */
package com.lg.newbackend.bean.student;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The class an inactive child was last in: its id and name, its center and its rating framework.
 */
public class LastGroupInfo implements Parcelable {

    public static final Parcelable.Creator<LastGroupInfo> CREATOR = new Parcelable.Creator<LastGroupInfo>() {
        public LastGroupInfo createFromParcel(Parcel source) {
            return new LastGroupInfo(source);
        }

        public LastGroupInfo[] newArray(int size) {
            return new LastGroupInfo[size];
        }
    };

    private String id;
    private String name;
    private String centerName;
    private String frameworkName;

    /**
     * All four fields are strings, so a read out of order puts a value in the wrong field without
     * any error; keep this order equal to writeToParcel.
     */
    protected LastGroupInfo(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.centerName = in.readString();
        this.frameworkName = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCenterName() {
        return centerName;
    }

    public String getFrameworkName() {
        return frameworkName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(centerName);
        dest.writeString(frameworkName);
    }
}
