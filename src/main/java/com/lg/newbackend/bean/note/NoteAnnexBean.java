/*
 * Describes one attachment of a note: its id, public and snapshot URLs, a local id, width and
 * height, file type, creation time, file name, a size value and an annex type. It moves between
 * Android components as a Parcelable and can be duplicated with clone, and both paths must handle
 * every field for a copy to be complete.
 */
package com.lg.newbackend.bean.note;

import android.os.Parcel;
import android.os.Parcelable;

import com.lg.newbackend.support.interfaces.Clone;

public class NoteAnnexBean implements Parcelable, Clone<NoteAnnexBean> {
    private String id;
    private String public_url;
    private String snapshot_url;
    private String local_id;
    /**
     * Width, height and size are primitive ints, so they read as 0 until set rather than as null.
     */
    private int width;
    private int height;
    private String fileType;
    private String createAtUtc;
    private String fileName;
    private int size;
    private String annexType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPublic_url() {
        return public_url;
    }

    public void setPublic_url(String public_url) {
        this.public_url = public_url;
    }

    public String getSnapshot_url() {
        return snapshot_url;
    }

    public void setSnapshot_url(String snapshot_url) {
        this.snapshot_url = snapshot_url;
    }

    public String getLocal_id() {
        return local_id;
    }

    public void setLocal_id(String local_id) {
        this.local_id = local_id;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getCreateAtUtc() {
        return createAtUtc;
    }

    public void setCreateAtUtc(String createAtUtc) {
        this.createAtUtc = createAtUtc;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getAnnexType() {
        return annexType;
    }

    public void setAnnexType(String annexType) {
        this.annexType = annexType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format: the Parcel constructor reads the same eleven values
        // in the same sequence, and adding, removing or reordering a field on one side only makes
        // every later read pick up the wrong value.
        dest.writeString(this.id);
        dest.writeString(this.public_url);
        dest.writeString(this.snapshot_url);
        dest.writeString(this.local_id);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.fileType);
        dest.writeString(this.createAtUtc);
        dest.writeString(this.fileName);
        dest.writeInt(this.size);
        dest.writeString(this.annexType);
    }

    public NoteAnnexBean() {
    }

    /**
     * Protected so subclasses can reuse the parcel reading; it is also the path CREATOR takes for
     * each unparcelled instance.
     */
    protected NoteAnnexBean(Parcel in) {
        this.id = in.readString();
        this.public_url = in.readString();
        this.snapshot_url = in.readString();
        this.local_id = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.fileType = in.readString();
        this.createAtUtc = in.readString();
        this.fileName = in.readString();
        this.size = in.readInt();
        this.annexType = in.readString();
    }

    /**
     * Required by the Parcelable contract; Android looks up this static field by name to rebuild
     * single instances and arrays.
     */
    public static final Parcelable.Creator<NoteAnnexBean> CREATOR = new Parcelable.Creator<NoteAnnexBean>() {
        @Override
        public NoteAnnexBean createFromParcel(Parcel source) {
            return new NoteAnnexBean(source);
        }

        @Override
        public NoteAnnexBean[] newArray(int size) {
            return new NoteAnnexBean[size];
        }
    };

    @Override
    public NoteAnnexBean clone() {
        // Builds a fresh instance and copies all eleven fields through the setters; the strings
        // are immutable, so sharing them does not tie the copy to this object.
        NoteAnnexBean noteAnnexBean =new NoteAnnexBean();
        noteAnnexBean.setId(id);
        noteAnnexBean.setAnnexType(annexType);
        noteAnnexBean.setFileName(fileName);
        noteAnnexBean.setPublic_url(public_url);
        noteAnnexBean.setFileType(fileType);
        noteAnnexBean.setSize(size);
        noteAnnexBean.setSnapshot_url(snapshot_url);
        noteAnnexBean.setLocal_id(local_id);
        noteAnnexBean.setWidth(width);
        noteAnnexBean.setHeight(height);
        noteAnnexBean.setCreateAtUtc(createAtUtc);
        return noteAnnexBean;
    }
}
