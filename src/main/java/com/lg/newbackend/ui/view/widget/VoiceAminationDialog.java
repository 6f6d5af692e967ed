/*
 * Shows a dialog fragment holding a VoiceSendingView whose frame animation plays while recording
 * is in progress. onCreateView inflates the layout, hides the view's text and starts the
 * animation. showAllowingStateLoss restarts the animation when the view already exists from an
 * earlier showing, and onDestroy stops it.
 */
package com.lg.newbackend.ui.view.widget;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.MyDialogFragment;

import com.lg.newbackend.R;

public class VoiceAminationDialog extends MyDialogFragment {

    VoiceSendingView voiceSendingView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View onCreateView = inflater.inflate(R.layout.voice_sending_layout, container);
        voiceSendingView = (VoiceSendingView) onCreateView.findViewById(R.id.voice_sending);
        voiceSendingView.setTextShow(false);
        voiceSendingView.showRecording();
        return onCreateView;
    }

    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        super.showAllowingStateLoss(manager, tag);
        // voiceSendingView is null until the first onCreateView, so on the first showing it is
        // onCreateView that starts the animation.
        if (voiceSendingView != null) {
            voiceSendingView.showRecording();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        voiceSendingView.release();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
