package com.lg.newbackend.ui.view.notes.bdSpeech.core.recog.listener;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.util.Log;

import java.util.ArrayList;

/**
 * 把识别结果发给界面的Handler
 * Each message has the status in arg1, the recognised text in obj, and arg2 1 for a final result
 * (0 for partial text while the user still speaks). An error ends the recognition with status
 * STATUS_ERROR and the error's code (SpeechRecognizer.ERROR_*, or MyRecognizer.ERROR_NO_SERVICE) as
 * text.
 */
public class MessageStatusRecogListener implements RecognitionListener {

    private static final String TAG = "MessageStatusRecogListener";

    public static final int STATUS_NONE = 2;
    public static final int STATUS_READY = 3;
    public static final int STATUS_SPEAKING = 4;
    public static final int STATUS_RECOGNITION = 5;
    public static final int STATUS_FINISHED = 6;
    public static final int STATUS_ERROR = 11;
    public static final int WHAT_MESSAGE_STATUS = 9001;

    private final Handler handler;
    private int status = STATUS_NONE;

    public MessageStatusRecogListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
        status = STATUS_READY;
    }

    @Override
    public void onBeginningOfSpeech() {
        status = STATUS_SPEAKING;
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
        status = STATUS_RECOGNITION;
    }

    @Override
    public void onError(int error) {
        Log.w(TAG, "recognition error " + error);
        status = STATUS_ERROR;
        send(String.valueOf(error), true);
        status = STATUS_NONE;
    }

    @Override
    public void onResults(Bundle results) {
        status = STATUS_FINISHED;
        send(getText(results), true);
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        String text = getText(partialResults);
        if (text.length() > 0) {
            send(text, false);
        }
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }

    private static String getText(Bundle results) {
        ArrayList<String> texts = results == null ? null : results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        return texts == null || texts.isEmpty() || texts.get(0) == null ? "" : texts.get(0);
    }

    private void send(String text, boolean isFinal) {
        Message msg = handler.obtainMessage(WHAT_MESSAGE_STATUS, status, isFinal ? 1 : 0, text);
        handler.sendMessage(msg);
    }
}
