/*
 * Shows one picture full screen and closes on a tap. A non-empty local path wins over the remote
 * one. A local file is decoded through EaseImageUtils, so its longer side stays within 480 px. A
 * remote path is handed to the shared image loader. With neither path, the view stays empty but
 * still closes on a tap.
 */
package com.lg.newbackend.ui.view.widget.easeui.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lg.newbackend.R;
import com.lg.newbackend.support.imagehelper.ImageLoaderUtil;
import com.lg.newbackend.ui.view.widget.easeui.BaseActivity;
import com.lg.newbackend.ui.view.widget.easeui.utils.EaseImageUtils;

/**
 * Shows one picture full screen: a local file ("localUrl") or a remote one ("remotepath"). A tap
 * closes it.
 */
public class EaseShowImageActivity extends BaseActivity {
    /**
     * Callers must put the picture's location under one of these keys.
     */
    public static final String KEY_LOCAL_URL = "localUrl";
    public static final String KEY_REMOTE_PATH = "remotepath";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ease_activity_show_big_image);
        ImageView image = (ImageView) findViewById(R.id.ease_show_image);
        String localUrl = getIntent().getStringExtra(KEY_LOCAL_URL);
        String remotePath = getIntent().getStringExtra(KEY_REMOTE_PATH);
        // When both extras are set, only the local file is shown.
        if (!TextUtils.isEmpty(localUrl)) {
            // A missing or unreadable file gives a null bitmap, and the view stays blank.
            image.setImageBitmap(EaseImageUtils.getBitmapFromPath(localUrl));
        } else if (!TextUtils.isEmpty(remotePath)) {
            // The remote image loads through the app's image loader with the list-picture display
            // options.
            ImageLoaderUtil.getImageLoader().displayImage(remotePath, image, ImageLoaderUtil.createListPicDisplayImageOptions());
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
