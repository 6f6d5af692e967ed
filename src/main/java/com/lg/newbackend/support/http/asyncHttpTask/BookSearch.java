package com.lg.newbackend.support.http.asyncHttpTask;

import android.text.TextUtils;
import android.util.Log;

import com.google.api.services.books.model.Volume;
import com.google.api.services.books.model.Volumes;

import java.util.ArrayList;

/**
 * 图书搜索结果的解析
 * The app's server answers a book search with Books API volumes; this reads them into the Books
 * client's model classes.
 */
public class BookSearch {

    private static final String TAG = "BookSearch";

    /**
     * @param searchResultJson the server's answer
     * @param isItemsArray     true when the answer is the bare array of volumes (as stored in a
     *                         report's "bookInfo"), false when it is a Volumes object
     * @return the volumes, with an empty item list when there are none; null for an empty or
     * unreadable answer
     */
    public static Volumes searchFromLGServer(String searchResultJson, boolean isItemsArray) {
        if (TextUtils.isEmpty(searchResultJson)) {
            return null;
        }
        String json = isItemsArray ? "{\"items\":" + searchResultJson + "}" : searchResultJson;
        try {
            Volumes volumes = GoogleConfig.JSON_FACTORY.fromString(json, Volumes.class);
            if (volumes.getItems() == null) {
                volumes.setItems(new ArrayList<Volume>());
            }
            return volumes;
        } catch (Exception e) {
            Log.e(TAG, "book search result not readable", e);
            return null;
        }
    }
}
