package com.lg.newbackend.bean.V2_5;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An age stage of the account's classes (id and name, for example "PreK(3-5)"). The remote-debug
 * answer of the server comes in the same shape and fills only remoteDebugSwitch.
 */
public class StageBean implements Parcelable {

    public static final Parcelable.Creator<StageBean> CREATOR = new Parcelable.Creator<StageBean>() {
        public StageBean createFromParcel(Parcel source) {
            return new StageBean(source);
        }

        public StageBean[] newArray(int size) {
            return new StageBean[size];
        }
    };

    private String id;
    private String name;
    private boolean remoteDebugSwitch;

    public StageBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    protected StageBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.remoteDebugSwitch = in.readByte() != 0;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isRemoteDebugSwitch() {
        return remoteDebugSwitch;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeByte(remoteDebugSwitch ? (byte) 1 : (byte) 0);
    }
}
