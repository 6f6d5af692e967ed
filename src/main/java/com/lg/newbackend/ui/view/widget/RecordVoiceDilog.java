/*
 * A MyDialogFragment whose buttons share one click handler. The record button switches between
 * startRecord and stopRecord based on the recording flag. Cancel stops any running recording and
 * reports a failure. The chronometer base and startTime come from the same elapsedRealtime
 * reading, so the shown time and the reported duration agree. Each path that ends a recording
 * clears the flag before stopping the recorder. onDestroyView stops a recording left running when
 * the dialog goes away by other means.
 */
package com.lg.newbackend.ui.view.widget;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.TextView;

import androidx.fragment.app.MyDialogFragment;

import com.lg.newbackend.R;
import com.lg.newbackend.support.communication.RecorderUtil;

import java.io.File;

/**
 * Dialog that records one voice clip. The button starts recording; pressed again it stops and the
 * listener gets the file and its length in seconds. Cancel, or a recording that left no file,
 * reports a failure.
 */
public class RecordVoiceDilog extends MyDialogFragment implements View.OnClickListener {

    /**
     * Created with the .aac extension string; stopRecord reads the file path back from it.
     */
    private RecorderUtil recorderUtil = new RecorderUtil(".aac");
    /**
     * This may stay null, and every call through it is guarded.
     */
    private OnRecordFinishListener callBack;
    private Button recordBtn;
    private TextView hintView;
    private Chronometer chronometer;
    /**
     * True from startRecord until a stop, a cancel or view teardown. The record button reads it to
     * choose between starting and stopping.
     */
    private boolean recording = false;
    private long startTime;

    public void setCallBack(OnRecordFinishListener callBack) {
        this.callBack = callBack;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_record_voice, container, false);
        recordBtn = (Button) view.findViewById(R.id.record_voice_btn);
        hintView = (TextView) view.findViewById(R.id.record_voice_hint);
        chronometer = (Chronometer) view.findViewById(R.id.record_voice_chronometer);
        recordBtn.setOnClickListener(this);
        view.findViewById(R.id.record_voice_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.record_voice_btn:
                if (!recording) {
                    startRecord();
                } else {
                    stopRecord();
                }
                break;
            case R.id.record_voice_cancel:
                // A cancel before recording started only reports the failure and closes the
                // dialog.
                if (recording) {
                    recording = false;
                    chronometer.stop();
                    recorderUtil.stopRecording();
                }
                if (callBack != null) {
                    callBack.onRecordFail();
                }
                // Allowing state loss lets the dialog close even after the host has saved its
                // state.
                dismissAllowingStateLoss();
                break;
        }
    }

    private void startRecord() {
        recording = true;
        // The chronometer counts up from this same base.
        startTime = SystemClock.elapsedRealtime();
        chronometer.setBase(startTime);
        chronometer.start();
        chronometer.setVisibility(View.VISIBLE);
        hintView.setText(R.string.record_voice_stop);
        recorderUtil.startRecording();
    }

    private void stopRecord() {
        recording = false;
        chronometer.stop();
        recorderUtil.stopRecording();
        // Rounded up, so a clip shorter than a second still counts as one second.
        long duration = (SystemClock.elapsedRealtime() - startTime + 999) / 1000;
        String path = recorderUtil.getFilePath();
        if (callBack != null) {
            // The listener gets only a path whose file existed at this check. A path with no file
            // on disk counts as a failure.
            if (path != null && new File(path).exists()) {
                callBack.onRecordSuceess(path, duration);
            } else {
                callBack.onRecordFail();
            }
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        // Both click paths clear the flag before they dismiss. This stop therefore runs only when
        // the view is torn down mid-recording without a click, and the listener is not called.
        if (recording) {
            recording = false;
            recorderUtil.stopRecording();
        }
        super.onDestroyView();
    }

    public interface OnRecordFinishListener {
        void onRecordSuceess(String path, long duration);

        void onRecordFail();
    }
}
