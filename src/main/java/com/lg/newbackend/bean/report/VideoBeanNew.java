package com.lg.newbackend.bean.report;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.lg.newbackend.support.utility.GsonParseUtil;

import java.util.List;

/**
 * A video of a book from the app's own book lists, in the shape of a video search result (snippet
 * with title, channel, date and thumbnails) plus its duration, language and the types it is filed
 * under. It travels through a Parcel as its JSON.
 */
public class VideoBeanNew implements Parcelable {

    public static final Parcelable.Creator<VideoBeanNew> CREATOR = new Parcelable.Creator<VideoBeanNew>() {
        public VideoBeanNew createFromParcel(Parcel source) {
            return GsonParseUtil.getGson().fromJson(source.readString(), VideoBeanNew.class);
        }

        public VideoBeanNew[] newArray(int size) {
            return new VideoBeanNew[size];
        }
    };

    private String id;
    private SnippetBean snippet;
    private String duration;
    private String language;
    private List<String> type;

    /**
     * The videos of a songInfo prop, a JSON array of them.
     */
    public static List<VideoBeanNew> getVideoBeans(String json) {
        return GsonParseUtil.getGson().fromJson(json, new TypeToken<List<VideoBeanNew>>() {
        }.getType());
    }

    public SnippetBean getSnippet() {
        return snippet;
    }

    public String getDuration() {
        return duration;
    }

    public String getLanguage() {
        return language;
    }

    public List<String> getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(GsonParseUtil.getGson().toJson(this));
    }

    public static class SnippetBean {
        private String title;
        private String channelTitle;
        private String publishedAt;
        private ThumbnailsBean thumbnails;

        public String getTitle() {
            return title;
        }

        public String getChannelTitle() {
            return channelTitle;
        }

        public String getPublishedAt() {
            return publishedAt;
        }

        public ThumbnailsBean getThumbnails() {
            return thumbnails;
        }
    }

    public static class ThumbnailsBean {
        @SerializedName("default")
        private ThumbnailBean defaultX;
        private ThumbnailBean high;
        private ThumbnailBean standard;

        public ThumbnailBean getDefaultX() {
            return defaultX;
        }

        public ThumbnailBean getHigh() {
            return high;
        }

        public ThumbnailBean getStandard() {
            return standard;
        }
    }

    public static class ThumbnailBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
