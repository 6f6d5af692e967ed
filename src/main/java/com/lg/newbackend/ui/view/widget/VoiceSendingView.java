/*
 * Shows a microphone image with a frame animation and an optional text label, inflated from its
 * own layout into this RelativeLayout. showRecording starts the animation and release stops it.
 * setTextShow switches the label between visible and GONE, so a hidden label takes no space.
 */
package com.lg.newbackend.ui.view.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lg.newbackend.R;

public class VoiceSendingView extends RelativeLayout {

    private AnimationDrawable frameAnimation;
    private TextView text_view;

    public VoiceSendingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.voice_sending, this);

        ImageView voice_animation = (ImageView) this. findViewById(R.id.microphone);
        voice_animation.setBackgroundResource(R.drawable.animation_voice);
        // The cast holds only if animation_voice is an animation-list drawable; frameAnimation is
        // kept so that starting and stopping need no further lookups.
        frameAnimation = (AnimationDrawable) voice_animation.getBackground();

        text_view = (TextView) findViewById(R.id.text_view);
    }

    public void showRecording(){
        frameAnimation.start();
    }

    public void release(){
        frameAnimation.stop();
    }

    public void setTextShow(boolean show){
        if(show){
            text_view.setVisibility(View.VISIBLE);
        }else{
            text_view.setVisibility(View.GONE);
        }
    }
}
