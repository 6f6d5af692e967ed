package com.linj.camera.view;

import java.io.Serializable;

/**
 * Stand-in for the camera library's MediaBean: one captured item ("picture", "video" or "audio"),
 * its file, its thumbnail and, for audio, its length.
 */
public class MediaBean implements Serializable {

    public String type;
    public String filePath;
    public String thumbnailPath;
    public String audioDraftDuration;
    public String voiceTime;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public String getAudioDraftDuration() {
        return audioDraftDuration;
    }

    public void setAudioDraftDuration(String audioDraftDuration) {
        this.audioDraftDuration = audioDraftDuration;
    }

    public String getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(String voiceTime) {
        this.voiceTime = voiceTime;
    }
}
