/*
 * Keeps one shared map from file extension to MIME type for the messaging features, filled once in
 * the private constructor and handed out through getFileMime().
 */
package com.lg.newbackend.support.communication;

import java.util.HashMap;
import java.util.Map;

/**
 * Constants of the messaging features: the MIME type of each kind of attached file, by its
 * extension.
 */
public class Constant {
    private static Constant instance;

    private final Map<String, String> fileMime = new HashMap<>();

    /**
     * Creates the single instance on first use; it is synchronized so two threads calling first
     * get the same object.
     */
    public static synchronized Constant getInstance() {
        if (instance == null) {
            instance = new Constant();
        }
        return instance;
    }

    private Constant() {
        fileMime.put("pdf", "application/pdf");
        fileMime.put("doc", "application/msword");
        fileMime.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        fileMime.put("xls", "application/vnd.ms-excel");
        fileMime.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        fileMime.put("ppt", "application/vnd.ms-powerpoint");
        fileMime.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        fileMime.put("txt", "text/plain");
        fileMime.put("jpg", "image/jpeg");
        fileMime.put("jpeg", "image/jpeg");
        fileMime.put("png", "image/png");
        fileMime.put("mp3", "audio/mpeg");
        fileMime.put("aac", "audio/aac");
        fileMime.put("mp4", "video/mp4");
    }

    /**
     * Extension (lower case, without the dot) to MIME type.
     */
    public Map<String, String> getFileMime() {
        // Returns the same map object every time; keys are lower case without the dot, so "PDF" or
        // ".pdf" give null from get.
        return fileMime;
    }
}
