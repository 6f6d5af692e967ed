package com.lg.newbackend.support.http.asyncHttpTask;

import android.util.Log;

import com.lg.newbackend.support.apis.SongApi;
import com.lg.newbackend.support.net.RetrofitBase;

import retrofit2.Response;

/**
 * 歌曲、视频搜索（在应用自己的服务器上）
 */
public class SongSearch {

    private static final String TAG = "SongSearch";

    /**
     * Searches the server's media synchronously (call it off the main thread) and returns its
     * answer, a JSON array of videos in the playlist format; null when the search fails.
     *
     * @param search    the words searched for
     * @param isbn      the book's ISBN, "" when none
     * @param mediaType the note type the media is for, e.g. NoteType.Song
     * @param album     the author or album, "" when none
     */
    public static String searchFromLGServer(String search, String isbn, String mediaType, String album) {
        try {
            Response<String> response = RetrofitBase.retrofit().create(SongApi.class)
                    .searchBookVideo(search, isbn, mediaType, album).execute();
            if (response.isSuccessful()) {
                return response.body();
            }
            Log.e(TAG, "search failed: " + response.code());
        } catch (Exception e) {
            Log.e(TAG, "search failed", e);
        }
        return null;
    }
}
