package com.lg.newbackend.support.communication;

import android.media.MediaRecorder;
import android.util.Log;

import com.lg.newbackend.global.GlobalConstant;

import java.io.File;

/**
 * Records a voice note from the microphone into a new file of the temp folder (AAC), one file per
 * startRecording; getFilePath() names the last one.
 */
public class RecorderUtil {
    private static final String TAG = "RecorderUtil";

    private final String suffix;

    private MediaRecorder recorder;

    private String filePath;

    private boolean isRecording;

    /**
     * @param suffix extension of the files, such as ".aac"
     */
    public RecorderUtil(String suffix) {
        this.suffix = suffix;
    }

    public void startRecording() {
        if (isRecording) {
            return;
        }
        File dir = new File(GlobalConstant.TEMP_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        filePath = new File(dir, System.currentTimeMillis() + suffix).getAbsolutePath();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
            isRecording = true;
        } catch (Exception e) {
            Log.e(TAG, "cannot record", e);
            recorder.release();
            recorder = null;
        }
    }

    public void stopRecording() {
        if (recorder == null) {
            return;
        }
        try {
            if (isRecording) {
                recorder.stop();
            }
        } catch (RuntimeException e) {
            // Stopped right after starting: nothing was recorded.
            new File(filePath).delete();
        }
        recorder.release();
        recorder = null;
        isRecording = false;
    }

    public String getFilePath() {
        return filePath == null ? "" : filePath;
    }
}
