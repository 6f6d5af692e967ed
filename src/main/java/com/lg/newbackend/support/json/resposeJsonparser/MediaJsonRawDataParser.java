package com.lg.newbackend.support.json.resposeJsonparser;

import android.text.TextUtils;

import com.lg.newbackend.support.http.asyncHttpTask.NetNewVersionAdapter;

import org.json.JSONObject;

/**
 * 解析媒体上传的返回数据
 * The server answers an upload with the media object: {"id", "public_url", "snapshot_url", ...}.
 */
public class MediaJsonRawDataParser {

    /**
     * The media id; null when the answer is null or has no id.
     */
    public static String getMediaId(JSONObject response) {
        return getString(response, "id");
    }

    /**
     * The full url of the media; null when the answer is null or has no url.
     */
    public static String getFullMediaUrl(JSONObject response) {
        String url = getString(response, "public_url");
        return url == null ? null : NetNewVersionAdapter.initImageUri(url);
    }

    /**
     * {id, full url, snapshot url}; the entries the answer lacks are null.
     */
    public static String[] getMediaIdAndUrl(JSONObject response) {
        String snapshot = getString(response, "snapshot_url");
        return new String[]{getMediaId(response), getFullMediaUrl(response),
                snapshot == null ? null : NetNewVersionAdapter.initImageUri(snapshot)};
    }

    private static String getString(JSONObject response, String key) {
        if (response == null || response.isNull(key)) {
            return null;
        }
        String value = response.optString(key);
        return TextUtils.isEmpty(value) ? null : value;
    }
}
