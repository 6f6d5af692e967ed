package com.lg.newbackend.ui.view.notes.bdSpeech.core.util;

import com.lg.newbackend.ui.view.notes.bdSpeech.core.recog.MyRecognizer;

import java.util.HashMap;
import java.util.Map;

/**
 * 离线识别参数
 */
public class OfflineRecogParams {

    /**
     * The parameters for MyRecognizer.loadOfflineEngine: recognise on the device where it can.
     */
    public static Map<String, Object> fetchOfflineParams() {
        Map<String, Object> map = new HashMap<>();
        map.put(MyRecognizer.PARAM_PREFER_OFFLINE, true);
        return map;
    }
}
