/*
 * Holds one attachment as three strings that travel through a Parcel: writeToParcel writes
 * fileName, fileType and relativePath in that order, and the protected constructor reads them back
 * in the same order. CREATOR is the entry Android calls to rebuild one or to size an array of
 * them.
 */
package com.lg.newbackend.bean.pushmessage;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An attachment of a notification: its file name, file type (extension such as "pdf") and the
 * path it is downloaded from.
 */
public class MessageMediaBean implements Parcelable {

    public static final Parcelable.Creator<MessageMediaBean> CREATOR = new Parcelable.Creator<MessageMediaBean>() {
        public MessageMediaBean createFromParcel(Parcel source) {
            return new MessageMediaBean(source);
        }

        public MessageMediaBean[] newArray(int size) {
            return new MessageMediaBean[size];
        }
    };

    private String fileName;
    private String fileType;
    private String relativePath;

    /**
     * Reads must keep the write order of writeToParcel; since all three are strings, moving one
     * line swaps values between fields without any error.
     */
    protected MessageMediaBean(Parcel in) {
        this.fileName = in.readString();
        this.fileType = in.readString();
        this.relativePath = in.readString();
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public String getRelativePath() {
        return relativePath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(fileType);
        dest.writeString(relativePath);
    }
}
