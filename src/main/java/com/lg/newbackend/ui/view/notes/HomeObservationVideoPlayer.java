/*
 * Extends the library's standard video player with a scrollable content text, a save-draft button
 * and an audio mode in which a cover image spins while playback runs. content_text is shared
 * state. setContentText stores it, setOnDarftClickListener reads it to decide whether the draft
 * button shows, and a screen-2 copy reads it from the first-floor player in setUp. isAudio is set
 * only by setAudioImage. The state callbacks check it to start, pause, resume or end the one
 * rotation animator. Call setContentText before setOnDarftClickListener, because the button's
 * visibility is decided only at that call.
 */
package com.lg.newbackend.ui.view.notes;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerManager;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lg.newbackend.R;

import java.util.LinkedHashMap;

public class HomeObservationVideoPlayer extends JZVideoPlayerStandard {

    /**
     * Shows the content text. It is scrollable once non-empty text is set, and
     * setAllControlsVisible re-checks its visibility after each control change.
     */
    TextView textView;
    TextView save_draft;
    /**
     * Last non-empty text given to setContentText, or whatever setContent_text stored; it may be
     * null.
     */
    String content_text;

    /**
     * Created lazily by startAnimation and reused for every later start, pause, resume and end.
     */
    ObjectAnimator mCircleAnimator;
    View            audio_view;
    ImageView       audio_image_view;

    View.OnClickListener listener;
    /**
     * Becomes true only in setAudioImage; no shown code resets it, so a player stays in audio mode
     * once switched.
     */
    boolean isAudio = false;

    public HomeObservationVideoPlayer(Context context) {
        super(context);
    }

    public HomeObservationVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        // The superclass inflates the layout from getLayoutId, so these lookups must run after it.
        super.init(context);
        textView = (TextView)findViewById(R.id.content);
        save_draft = (TextView) findViewById(R.id.save_draft);
        audio_view = findViewById(R.id.audio_view);
        audio_image_view = (ImageView) findViewById(R.id.audio_image_view);
        // Routes title taps to this player's onClick, where they close the activity in normal and
        // list layouts.
        titleTextView.setOnClickListener(this);
    }

    /**
     * A null or empty argument only empties and hides the text view; the stored content_text keeps
     * its old value.
     */
    public void setContentText(String content_text) {
        if (!TextUtils.isEmpty(content_text)) {
            this.content_text = content_text;
            textView.setMovementMethod(ScrollingMovementMethod.getInstance());
            textView.setText(content_text);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setText("");
            textView.setVisibility(GONE);
        }
    }

    @Override
    public int getLayoutId() {
        // The layout must contain content, save_draft, audio_view and audio_image_view, or the
        // lookups in init return null.
        return R.layout.video_player_layout;
    }

    @Override
    public void setUp(LinkedHashMap urlMap, int defaultUrlMapIndex, int screen, Object... objects) {
        super.setUp(urlMap, defaultUrlMapIndex, screen, objects);
        if (currentScreen == SCREEN_LAYOUT_NORMAL || currentScreen == SCREEN_LAYOUT_LIST) {
            backButton.setVisibility(View.VISIBLE);
        }
        // fullscreen copy: show the text of the original player
        if (currentScreen == 2) {
            // The cast assumes the first-floor player is also this class. Its text is copied only
            // when non-empty, so an empty original leaves this view as set up.
            HomeObservationVideoPlayer firstFloor = (HomeObservationVideoPlayer) JZVideoPlayerManager.getFirstFloor();
            if (firstFloor != null && !TextUtils.isEmpty(firstFloor.getContent_text())) {
                textView.setText(firstFloor.getContent_text());
                textView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The superclass handles its own controls first. Closing the host activity applies only in
        // normal or list layouts, and it needs getContext() to be an Activity.
        super.onClick(v);
        if (currentScreen == SCREEN_LAYOUT_NORMAL || currentScreen == SCREEN_LAYOUT_LIST) {
            int i = v.getId();
            if (i == R.id.back) {
                ((Activity)getContext()).finish();
            } else if (i == R.id.title) {
                ((Activity)getContext()).finish();
            }
        }
    }

    /**
     * A non-null listener is attached, but the button shows only if content_text is non-empty at
     * this moment. A null listener detaches and hides it. For example, calling this before
     * setContentText("a") leaves the button hidden.
     */
    public void setOnDarftClickListener(OnClickListener listener) {
        this.listener = listener;
        if(this.listener != null){
            save_draft.setOnClickListener(listener);
            if(!TextUtils.isEmpty(content_text))
                save_draft.setVisibility(View.VISIBLE);
            else
                save_draft.setVisibility(View.GONE);
        }else{
            save_draft.setOnClickListener(null);
            save_draft.setVisibility(View.GONE);
        }
    }

    /**
     * Switches to audio mode: fullscreen is hidden and the cover view shown. Glide uses the
     * default avatar both while loading and if the URL fails, and it caches every form on disk.
     */
    public void setAudioImage(String url) {
        isAudio = true;
        fullscreenButton.setVisibility(View.GONE);
        audio_view.setVisibility(View.VISIBLE);
        Glide.with(this.getContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.avata_defaults)
                .error(R.drawable.avata_defaults)
                .into(audio_image_view);
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        if(isAudio){
            // In audio mode the player signals rendering start right after preparing, lets taps on
            // the cover bring back the playing controls, and starts the spin.
            onVideoRendingStart();
            audio_view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeUiToPlayingShow();
                }
            });
            startAnimation();
        }
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        if (isAudio) {
            // Freezes the rotation at its current angle so that onStatePlaying can continue from
            // there.
            pauseAnimation();
        }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if(isAudio){
            // resume() does nothing for an animator that was never started or paused, so this is
            // harmless before onPrepared.
            resumeAnimation();
        }
    }

    @Override
    public void showWifiDialog(final int type) {
        // Replaces the library's dialog. setCancelable(false) below keeps back presses and outside
        // taps from dismissing it, so the cancel listener rarely fires.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getResources().getString(R.string.tips_not_wifi));
        builder.setPositiveButton(getResources().getString(R.string.tips_not_wifi_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Confirming reports event 101, starts playback and sets the shared flag
                // WIFI_TIP_DIALOG_SHOWED.
                onEvent(101);
                startVideo();
                WIFI_TIP_DIALOG_SHOWED = true;
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.tips_not_wifi_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Declining only leaves the screen-2 copy by clearing the fullscreen layout;
                // otherwise the player just stays unstarted.
                if (HomeObservationVideoPlayer.this.currentScreen == 2) {
                    dialog.dismiss();
                    clearFullscreenLayout();
                }

            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                if (HomeObservationVideoPlayer.this.currentScreen == 2) {
                    dialog.dismiss();
                    clearFullscreenLayout();
                }
            }
        });
        builder.setCancelable(false);
        builder.create().show();
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (isAudio) {
            // end() stops the repeating rotation, so a finished, reset or failed clip stops the
            // spin.
            finishAnimation();
        }
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        if (isAudio) {
            finishAnimation();
        }
    }

    @Override
    public void onStateError() {
        super.onStateError();
        if (isAudio) {
            finishAnimation();
        }
    }

    @Override
    public void setAllControlsVisible(
            int topCon, int bottomCon, int startBtn, int loadingPro,
            int thumbImg, int bottomPro, int retryLayout) {
        // Any control toggle by the superclass could change the text's visibility, so it is
        // re-evaluated here.
        super.setAllControlsVisible(topCon, bottomCon, startBtn, loadingPro, thumbImg, bottomPro, retryLayout);
        // The text is made visible after every control change unless it is empty.
        textView.setVisibility(TextUtils.isEmpty(textView.getText()) ? View.GONE : View.VISIBLE);
    }

    public String getContent_text() {
        return content_text;
    }

    public void setContent_text(String content_text) {
        // Unlike setContentText, this changes only the stored string; the text view and the draft
        // button keep their current state.
        this.content_text = content_text;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void startAnimation() {
        // The animator is built once. It makes one full turn every 10000 ms at constant speed and
        // repeats without end, restarting from 0 degrees each cycle.
        if (mCircleAnimator == null) {
            mCircleAnimator = ObjectAnimator.ofFloat(audio_image_view, "rotation", 0.0f, 360.0f);
            //设置动画时间
            mCircleAnimator.setDuration(10000);
            mCircleAnimator.setInterpolator(new LinearInterpolator());
            mCircleAnimator.setRepeatCount(ValueAnimator.INFINITE);
            //设置动画重复模式：循环
            mCircleAnimator.setRepeatMode(ValueAnimator.RESTART);
            //动画播放完从头开始
        }
        // start() restarts from 0 degrees, so each onPrepared in audio mode begins a new spin.
        mCircleAnimator.start();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void pauseAnimation(){
        // pause and resume on animators need API 19, which is what the TargetApi annotation marks.
        if (mCircleAnimator != null) {
            mCircleAnimator.pause();
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void resumeAnimation(){
        if (mCircleAnimator != null) {
            mCircleAnimator.resume();
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void finishAnimation(){
        if (mCircleAnimator != null) {
            mCircleAnimator.end();
        }
    }

}
