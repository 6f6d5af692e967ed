/*
 * Holds a picked item's file path and mime type, parcelled as two strings and read back in the
 * same order.
 */
package net.arvin.selector.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the selector library's Media: one picked item, a local file and its mime type,
 * handed back in the "backMedia" extra.
 */
public class Media implements Parcelable {

    private final String filePath;
    private final String mimeType;

    public Media(String filePath, String mimeType) {
        this.filePath = filePath;
        this.mimeType = mimeType;
    }

    protected Media(Parcel in) {
        filePath = in.readString();
        mimeType = in.readString();
    }

    public String getFilePath() {
        return filePath;
    }

    public String getMimeType() {
        return mimeType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filePath);
        dest.writeString(mimeType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Media> CREATOR = new Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel in) {
            return new Media(in);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };
}
