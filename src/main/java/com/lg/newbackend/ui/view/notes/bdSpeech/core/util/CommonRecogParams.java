package com.lg.newbackend.ui.view.notes.bdSpeech.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 识别参数：从设置（SharedPreferences）中读出识别用的参数
 * Subclasses name the keys to read, by type; fetch returns those that the settings hold.
 */
public abstract class CommonRecogParams {

    private static final String TAG = "CommonRecogParams";
    /**识别音频的保存目录*/
    protected String samplePath;
    protected List<String> stringParams = new ArrayList<>();
    protected List<String> intParams = new ArrayList<>();
    protected List<String> boolParams = new ArrayList<>();

    /**
     * Where recorded audio may be kept: "baiduASR" in the app's external files, created if
     * missing.
     */
    public void initSamplePath(Context context) {
        File dir = new File(context.getExternalFilesDir(null), "baiduASR");
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, "create sample dir failed: " + dir);
        }
        samplePath = dir.getAbsolutePath();
    }

    /**
     * The parameters the settings hold for this recognition, by their keys. Int values may be
     * stored as text.
     */
    public Map<String, Object> fetch(SharedPreferences sp) {
        Map<String, Object> map = new HashMap<>();
        for (String key : stringParams) {
            if (sp.contains(key)) {
                map.put(key, sp.getString(key, ""));
            }
        }
        for (String key : intParams) {
            if (sp.contains(key)) {
                Object value = sp.getAll().get(key);
                try {
                    map.put(key, value instanceof Integer ? (Integer) value : Integer.parseInt(String.valueOf(value)));
                } catch (NumberFormatException e) {
                    Log.w(TAG, "not an int: " + key + "=" + value);
                }
            }
        }
        for (String key : boolParams) {
            if (sp.contains(key)) {
                map.put(key, sp.getBoolean(key, false));
            }
        }
        return map;
    }
}
