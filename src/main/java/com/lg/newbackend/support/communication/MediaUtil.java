/*
 * Every caller shares one lazily created instance, and so one player and one listener. play always
 * runs stop first, then prepares the new source without blocking the caller. Completion, a player
 * error and a failure during setup all end in stop. stop releases the player and hands the
 * listener its single onStop.
 */
package com.lg.newbackend.support.communication;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * Plays one audio at a time (a voice note from a file or a url). Starting another audio or
 * calling stop() ends the one playing; its EventListener hears onStop.
 */
public class MediaUtil {
    private static final String TAG = "MediaUtil";

    private static MediaUtil instance;

    /**
     * Null when nothing is loaded; play sets it and only stop clears it.
     */
    private MediaPlayer player;

    private EventListener eventListener;

    public static synchronized MediaUtil getInstance() {
        if (instance == null) {
            instance = new MediaUtil();
        }
        return instance;
    }

    private MediaUtil() {
    }

    public void playLocal(String filePath) {
        play(filePath, null);
    }

    /**
     * @param source path of a file or url of the audio
     */
    public void play(String source, EventListener listener) {
        // The previous listener hears onStop here, before the new one is stored.
        stop();
        eventListener = listener;
        player = new MediaPlayer();
        try {
            player.setDataSource(source);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stop();
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    stop();
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call the completion listener as well.
                    return true;
                }
            });
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    if (eventListener != null) {
                        eventListener.onStart();
                    }
                }
            });
            // Start and onStart wait for onPrepared, so a slow url does not block the caller.
            player.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "cannot play " + source, e);
            // On this path the new listener hears onStop without ever having heard onStart.
            stop();
        }
    }

    public void stop() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
                // Not prepared yet.
            }
            player.release();
            player = null;
        }
        if (eventListener != null) {
            // The field is cleared before the call, so a play or stop made from inside onStop
            // cannot reach this listener a second time.
            EventListener listener = eventListener;
            eventListener = null;
            listener.onStop();
        }
    }

    public interface EventListener {
        void onStart();

        void onStop();
    }
}
