/*
 * Holds one local media file's original and thumbnail locations, its orientation and a type
 * string, and carries them between Android components through Parcelable. writeToParcel and
 * CREATOR move the six fields in one fixed order, so the two must always change together. Equality
 * and hashing use only filePath, so two beans pointing at the same original file count as one in
 * sets and lists. clone gives a shallow field copy.
 */
package com.lg.newbackend.bean.album;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.File;

/**
 * 单一相册(包含path和uri)
 *
 */
public class LocalFileBean implements Parcelable, Cloneable {
    private static final transient String TAG = "TAG";

    /**
     * The string fields start empty rather than null; a bean read from a parcel takes whatever was
     * written, including null.
     */
    private String originalUri = "";//原图uri
    private String thumbnailUri = "";//缩略图uri
    private int orientation = 0;
    private String filePath = "";//原图path
    private String thumbnailPath = "";//缩略图path
    private String type = "";//file type

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the stored thumbnail path only when a file exists there; an empty path or a missing
     * file gives null.
     */
    public String getThumbnailPath() {
        if (TextUtils.isEmpty(thumbnailPath)) {
            return null;
        }
        String path = thumbnailPath.replace("file:///", "");
        File file = new File(path);
        if (file.exists()) {
            return thumbnailPath;
        } else {
            return null;
        }
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getThumbnailUri() {
        return thumbnailUri;
    }

    public void setThumbnailUri(String thumbnailUri) {
        this.thumbnailUri = thumbnailUri;
    }

    public String getOriginalUri() {
        return originalUri;
    }

    public void setOriginalUri(String originalUri) {
        this.originalUri = originalUri;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {//写入
        // Field order here must match createFromParcel exactly, since Parcel values are read back
        // by position.
        dest.writeString(originalUri);
        dest.writeString(thumbnailUri);
        dest.writeInt(orientation);
        dest.writeString(filePath);
        dest.writeString(thumbnailPath);
        dest.writeString(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** 实现Parcelable */
    public static final Parcelable.Creator<LocalFileBean> CREATOR = new Creator<LocalFileBean>() {//实现一个常量，该常量必须命名为CREATOR
        @Override
        public LocalFileBean createFromParcel(Parcel source) {
            // Fields are assigned directly, in the same order writeToParcel wrote them.
            LocalFileBean localFileBean = new LocalFileBean();//新建一个局部对象
            localFileBean.originalUri = source.readString();//对象开始读取
            localFileBean.thumbnailUri = source.readString();
            localFileBean.orientation = source.readInt();
            localFileBean.filePath = source.readString();
            localFileBean.thumbnailPath = source.readString();
            localFileBean.type = source.readString();
            return localFileBean;
        }

        @Override
        public LocalFileBean[] newArray(int size) {
            return new LocalFileBean[size];
        }

    };

    @Override
    public LocalFileBean clone() {//实现一个方法与原对象一致
        LocalFileBean localFileBean = null;
        try {
            // Object.clone copies field values, so the clone shares its strings with the original;
            // if the catch ever ran, the method would return null.
            localFileBean = (LocalFileBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return localFileBean;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || !(object instanceof LocalFileBean)) {
            return false;
        }
        LocalFileBean file = (LocalFileBean) object;
        // Only filePath decides equality; uris, thumbnail, orientation and type are ignored.
        return this.filePath.equals(file.filePath);
    }

    @Override
    public int hashCode() {
        // Agrees with equals by hashing filePath alone, with 0 for a null path.
        return filePath == null ? 0 : filePath.hashCode();
    }

}
