/*
 * Pairs a YouTube search answer with the found videos and their durations, so a song search
 * returns both as one immutable object.
 */
package com.lg.newbackend.support.http.asyncHttpTask;

import com.google.api.services.youtube.model.SearchListResponse;

import java.util.List;

/**
 * 歌曲搜索的结果：搜索的回答和带时长的视频
 */
public class SongSearchWrapper {

    private final SearchListResponse result;
    /**
     * Each entry joins one search result to its duration.
     */
    private final List<VideoWrapper> videos;

    public SongSearchWrapper(SearchListResponse result, List<VideoWrapper> videos) {
        this.result = result;
        this.videos = videos;
    }

    public SearchListResponse getResult() {
        return result;
    }

    public List<VideoWrapper> getVideos() {
        return videos;
    }
}
