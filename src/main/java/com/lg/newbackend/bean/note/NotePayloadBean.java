/*
 * Parcelable pair of an id and a temporary content string.
 */
package com.lg.newbackend.bean.note;

import android.os.Parcel;
import android.os.Parcelable;

public class NotePayloadBean implements Parcelable {

    private String	id;
    private String	tempContent;

    /**
     * The only constructor takes a Parcel, so within this class new instances come from CREATOR or
     * from a subclass.
     */
    protected NotePayloadBean(Parcel in) {
        this.id = in.readString();
        this.tempContent = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTempContent() {
        return tempContent;
    }

    public void setTempContent(String tempContent) {
        this.tempContent = tempContent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as id then tempContent, the same order the Parcel constructor reads them.
        dest.writeString(this.id);
        dest.writeString(this.tempContent);
    }

    /**
     * Android locates this field by name to rebuild payloads, and arrays of them, from a Parcel.
     */
    public static final Creator<NotePayloadBean> CREATOR = new Creator<NotePayloadBean>() {
        @Override
        public NotePayloadBean createFromParcel(Parcel in) {
            return new NotePayloadBean(in);
        }

        @Override
        public NotePayloadBean[] newArray(int size) {
            return new NotePayloadBean[size];
        }
    };
}
