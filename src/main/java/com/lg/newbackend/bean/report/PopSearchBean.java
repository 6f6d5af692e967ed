/*
 * Holds one search category: its name, image, two separate playlist id lists, sortIndex and
 * videoSize ints, languages and id. It is Parcelable, so it can be passed between Android
 * components. The getters for category and the three lists never return null and substitute "" or
 * a new empty list. The parcel code writes and reads the raw fields.
 */
package com.lg.newbackend.bean.report;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class PopSearchBean implements Parcelable {
    private String category;
    private String img;
    private List<String> playlist_ids = new ArrayList<>();
    private List<String> playlistIds = new ArrayList<>();
    private int sortIndex;
    private int videoSize;
    private List<String> languages  = new ArrayList<>();
    private String id;

    public String getCategory() {
        // TextUtils.isEmpty covers both null and "", so the result is never null.
        return TextUtils.isEmpty(category)?"":category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public List<String> getPlaylist_ids() {
        // When the field is null, the fresh list is returned but not stored, so items added to it
        // are lost; assign a list through the setter instead. getPlaylistIds and getLanguages
        // follow the same rule.
        return playlist_ids!= null?playlist_ids:new ArrayList<>();
    }

    public void setPlaylist_ids(List<String> playlist_ids) {
        this.playlist_ids = playlist_ids;
    }

    public List<String> getPlaylistIds() {
        return playlistIds!= null?playlistIds:new ArrayList<>();
    }

    public void setPlaylistIds(List<String> playlistIds) {
        this.playlistIds = playlistIds;
    }



    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public int getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(int videoSize) {
        this.videoSize = videoSize;
    }

    public List<String> getLanguages() {
        return languages!= null?languages:new ArrayList<>();
    }

    public void setLanguages(List<String> languages) {
        this.languages = languages;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor field by field. A null list is written
        // as a null marker and comes back as null from createStringArrayList, which the getters
        // then hide behind an empty list.
        dest.writeString(this.category);
        dest.writeString(this.img);
        dest.writeStringList(this.playlist_ids);
        dest.writeStringList(this.playlistIds);
        dest.writeInt(this.sortIndex);
        dest.writeInt(this.videoSize);
        dest.writeStringList(this.languages);
        dest.writeString(this.id);
    }

    protected PopSearchBean(Parcel in) {
        this.category = in.readString();
        this.img = in.readString();
        this.playlist_ids = in.createStringArrayList();
        this.playlistIds = in.createStringArrayList();
        this.sortIndex = in.readInt();
        this.videoSize = in.readInt();
        this.languages = in.createStringArrayList();
        this.id = in.readString();
    }

    public static final Parcelable.Creator<PopSearchBean> CREATOR = new Parcelable.Creator<PopSearchBean>() {
        @Override
        public PopSearchBean createFromParcel(Parcel source) {
            return new PopSearchBean(source);
        }

        @Override
        public PopSearchBean[] newArray(int size) {
            return new PopSearchBean[size];
        }
    };
}
