/*
 * Plays one song or video entry in a WebView, with its title and description above it. afterViews
 * runs once the views are bound. It reads the song-info JSON and the select flag from the
 * launching Intent and parses the JSON into a VideoBean, closing the screen if parsing fails or
 * gives null. play then loads either the bean's embed HTML or an embed URL built from its video
 * id. The WebView is paused, resumed and destroyed along with the activity.
 */
package com.lg.newbackend.ui.view.reports.song;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.report.VideoBean;
import com.lg.newbackend.support.utility.ActionBarUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Previews a song or video book (NewSongActivity.SONGINFO, a song-info JSON) in a web player.
 * When choosing is allowed (ISENABLESELECT) the choose button hands the same SONGINFO back.
 */
@EActivity(R.layout.activity_play_video)
public class PlayVideoUsingVideoViewActivity extends Activity {
    private static final String TAG = "PlayVideoActivity";
    /**
     * Used by both load paths: the video id is appended to it, or it serves as the base URL for
     * relative links inside the embed HTML.
     */
    private static final String EMBED_URL = "https://www.youtube.com/embed/";

    @ViewById(R.id.video_webview)
    WebView videoWebView;
    @ViewById(R.id.video_title)
    TextView titleTv;
    @ViewById(R.id.video_description)
    TextView descriptionTv;
    @ViewById(R.id.video_select)
    TextView selectTv;

    /**
     * The raw JSON string is kept as received, so the choose button returns exactly what came in
     * rather than a re-serialised bean.
     */
    private String songInfo;

    @AfterViews
    void afterViews() {
        ActionBarUtil.configPlayVideo(this);
        songInfo = getIntent().getStringExtra(NewSongActivity.SONGINFO);
        boolean isEnableSelect = getIntent().getBooleanExtra(NewSongActivity.ISENABLESELECT, false);
        VideoBean videoBean = null;
        // A parse error is logged and leaves videoBean null, which the next check turns into
        // finish().
        try {
            videoBean = VideoBean.getVideoBeanForJson(songInfo);
        } catch (Exception e) {
            Log.e(TAG, "song info cannot be read: " + e.getMessage());
        }
        if (videoBean == null) {
            finish();
            // Returning here stops the code below from dereferencing a null bean.
            return;
        }
        titleTv.setText(videoBean.getTitle());
        descriptionTv.setText(videoBean.getDescription());
        // When the Intent has no ISENABLESELECT extra it defaults to false, and the choose button
        // is removed from the layout.
        selectTv.setVisibility(isEnableSelect ? View.VISIBLE : View.GONE);
        selectTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra(NewSongActivity.SONGINFO, songInfo);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        play(videoBean);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void play(VideoBean videoBean) {
        WebSettings settings = videoWebView.getSettings();
        // The embedded player needs JavaScript, and autoplay must work without a tap. The default
        // WebViewClient keeps navigation inside this WebView.
        settings.setJavaScriptEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        videoWebView.setWebViewClient(new WebViewClient());
        videoWebView.setWebChromeClient(new WebChromeClient());
        String embedCode = videoBean.getExtEmbedCode();
        // The literal text "null" counts as missing, so an embed code of "null" falls through to
        // loadUrl(EMBED_URL + videoId).
        if (!TextUtils.isEmpty(embedCode) && !"null".equals(embedCode)) {
            videoWebView.loadDataWithBaseURL(EMBED_URL, embedCode, "text/html", "utf-8", null);
        } else {
            videoWebView.loadUrl(EMBED_URL + videoBean.getVideoId());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen without setting a result, so the caller receives
        // RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoWebView != null) {
            videoWebView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoWebView != null) {
            videoWebView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView before the activity itself is torn down.
        if (videoWebView != null) {
            videoWebView.destroy();
        }
        super.onDestroy();
    }
}
