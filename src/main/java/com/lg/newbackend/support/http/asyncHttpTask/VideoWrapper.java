/*
 * An immutable holder that pairs one YouTube search result with its duration string; both are set
 * in the constructor and only read afterwards.
 */
package com.lg.newbackend.support.http.asyncHttpTask;

import com.google.api.services.youtube.model.SearchResult;

/**
 * 一个视频搜索结果和它的时长
 */
public class VideoWrapper {

    private final SearchResult video;
    /**ISO 8601时长，如"PT3M20S"*/
    private final String videoDuration;

    public VideoWrapper(SearchResult video, String videoDuration) {
        this.video = video;
        this.videoDuration = videoDuration;
    }

    public SearchResult getVideo() {
        return video;
    }

    public String getVideoDuration() {
        return videoDuration;
    }
}
