/*
 * onCreate reads the duration and leaves with the failure code when there is no path or no
 * positive length. Otherwise it plays the video with a seek bar counted in whole seconds that sets
 * startMs. Meanwhile loopRunnable keeps playback inside the chosen window. The ok button pauses
 * playback, shows a progress dialog that cannot be dismissed and runs clipVideo on a worker
 * thread; the result is set and the activity finished back on the UI thread. clipVideo maps the
 * selected tracks, seeks once and copies samples with their times shifted to start at zero.
 */
package com.lg.newbackend.support.editvideo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.lg.newbackend.R;
import com.lg.newbackend.global.RequestOrResultCodeConstant;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.support.utility.TakePhotosUtility;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * 视频剪辑
 * Opened with the "path" of a video longer than the app takes; the user picks where the
 * CLIP_LENGTH_MS clip starts. The clip is copied (without re-encoding) to the camera folder and
 * returned as "resultPath" with EDTI_VIDEO_SUCCESS_RESULTCODE; a video that cannot be read or
 * clipped gives EDTI_VIDEO_FAILUER_RESULTCODE, leaving gives NOT_EDTI_VIDEO_RESULTCODE.
 */
public class VideoEditActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "VideoEditActivity";
    /**剪辑后的视频时长*/
    public static final long CLIP_LENGTH_MS = 20 * 1000;
    /**
     * How often loopRunnable checks the position, in ms; playback can run up to this long past the
     * window end before it jumps back.
     */
    private static final long CHECK_INTERVAL = 300;

    private String path;
    /**
     * Length in ms from the metadata; above 0 once onCreate passes its check.
     */
    private long duration;
    /**
     * Window start in ms, always a whole number of seconds from the seek bar; 0 until the bar
     * moves.
     */
    private long startMs;
    private VideoView videoView;
    private TextView rangeTv;
    /**
     * Kept so that onDestroy can dismiss it if the activity is destroyed while clipping.
     */
    private ProgressDialog progressDialog;
    /**
     * Created on the UI thread, so loopRunnable runs there and may touch videoView.
     */
    private final Handler handler = new Handler();

    /**
     * Plays only the chosen part: back to its start when the end is passed.
     */
    private final Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            // Example: with startMs 30000, any position of 50000 or more seeks back to 30000. A
            // paused video is left where it is.
            if (videoView.isPlaying() && videoView.getCurrentPosition() >= startMs + CLIP_LENGTH_MS) {
                videoView.seekTo((int) startMs);
            }
            // Reposts itself until onDestroy removes it.
            handler.postDelayed(this, CHECK_INTERVAL);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        path = getIntent().getStringExtra("path");
        // A missing path is passed as "", so the length falls back to "0" and the check below
        // gives the failure result.
        ExtractVideoInfoUtil infoUtil = new ExtractVideoInfoUtil(TextUtils.isEmpty(path) ? "" : path);
        duration = Long.parseLong(infoUtil.getVideoLength());
        infoUtil.release();
        if (TextUtils.isEmpty(path) || duration <= 0) {
            setResult(RequestOrResultCodeConstant.EDTI_VIDEO_FAILUER_RESULTCODE);
            finish();
            return;
        }
        setContentView(R.layout.activity_video_edit);
        videoView = (VideoView) findViewById(R.id.video_view);
        rangeTv = (TextView) findViewById(R.id.video_range);
        SeekBar seekBar = (SeekBar) findViewById(R.id.video_seek);
        findViewById(R.id.video_ok).setOnClickListener(this);
        findViewById(R.id.video_cancel).setOnClickListener(this);

        // The bar counts possible start seconds. Example: 95000 ms gives a max of (95000 - 20000)
        // / 1000 = 75, so the last window is 75 to 95 s. A video of 20 s or less gives 0, so only
        // the start at 0 is possible.
        seekBar.setMax((int) (Math.max(0, duration - CLIP_LENGTH_MS) / 1000));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every change, from the user or from code, moves the window and seeks; playback
                // restarts only when a drag ends.
                startMs = progress * 1000L;
                showRange();
                videoView.seekTo((int) startMs);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                videoView.start();
            }
        });
        showRange();
        videoView.setVideoURI(Uri.fromFile(new File(path)));
        videoView.start();
        handler.postDelayed(loopRunnable, CHECK_INTERVAL);
    }

    private void showRange() {
        // Clamped to the duration so a short video shows its real end. Example: duration 12000
        // with start 0 shows 00:00 to 00:12.
        long end = Math.min(duration, startMs + CLIP_LENGTH_MS);
        rangeTv.setText(getString(R.string.video_clip_range,
                DateUtils.formatElapsedTime(startMs / 1000), DateUtils.formatElapsedTime(end / 1000)));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.video_ok) {
            clip();
        } else if (id == R.id.video_cancel) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RequestOrResultCodeConstant.NOT_EDTI_VIDEO_RESULTCODE);
        finish();
    }

    private void clip() {
        videoView.pause();
        // Not cancelable, so the user cannot dismiss it while the worker thread writes the file.
        progressDialog = ProgressDialog.show(this, null, getString(R.string.video_clipping), true, false);
        // The name is stamped to the millisecond, so each clip gets its own file in the camera
        // folder.
        final String outPath = TakePhotosUtility.getCameraPicPath() + File.separator
                + "video" + DateAndTimeUtility.getLocalDate("yyyyMMddHHmmssSSS") + ".mp4";
        new Thread() {
            @Override
            public void run() {
                // The copy runs off the UI thread because it can take a while; startMs is read
                // once here.
                final boolean ok = clipVideo(path, outPath, startMs, startMs + CLIP_LENGTH_MS);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        if (ok) {
                            Intent data = new Intent();
                            data.putExtra("resultPath", outPath);
                            setResult(RequestOrResultCodeConstant.EDTI_VIDEO_SUCCESS_RESULTCODE, data);
                        } else {
                            // A failed clip may leave a partial file, which is removed before the
                            // failure result is set.
                            new File(outPath).delete();
                            setResult(RequestOrResultCodeConstant.EDTI_VIDEO_FAILUER_RESULTCODE);
                        }
                        finish();
                    }
                });
            }
        }.start();
    }

    /**
     * Copies the samples of all audio and video tracks between startMs and endMs of srcPath into a
     * new mp4 at dstPath, starting from the key frame at or before startMs.
     */
    static boolean clipVideo(String srcPath, String dstPath, long startMs, long endMs) {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        boolean started = false;
        try {
            File parent = new File(dstPath).getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            extractor.setDataSource(srcPath);
            muxer = new MediaMuxer(dstPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int trackCount = extractor.getTrackCount();
            // Each source track maps to its muxer track, or to -1 for a track that is neither
            // audio nor video and is not selected.
            int[] trackMap = new int[trackCount];
            // Starts at 1 MiB and grows to the largest KEY_MAX_INPUT_SIZE that any selected track
            // declares, so readSampleData has room for a whole sample.
            int bufferSize = 1024 * 1024;
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                trackMap[i] = -1;
                if (mime != null && (mime.startsWith("video/") || mime.startsWith("audio/"))) {
                    extractor.selectTrack(i);
                    trackMap[i] = muxer.addTrack(format);
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                    }
                }
            }
            ExtractVideoInfoUtil infoUtil = new ExtractVideoInfoUtil(srcPath);
            // MediaMuxer takes the orientation hint only before start, which is why it is set
            // here.
            muxer.setOrientationHint(infoUtil.getVideoDegree());
            infoUtil.release();

            long endUs = endMs * 1000;
            // Copying without re-encoding must begin on a key frame, so the clip can start before
            // the chosen second. Example: with startMs 30000 and key frames at 28 s and 32 s,
            // copying starts at 28 s.
            extractor.seekTo(startMs * 1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            muxer.start();
            // Records that stop is needed in finally, because stopping a muxer that never started
            // throws.
            started = true;
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long firstUs = -1;
            while (true) {
                int size = extractor.readSampleData(buffer, 0);
                long sampleUs = extractor.getSampleTime();
                // Stops at the end of the data or at the first sample past endUs from any track.
                // Because tracks are interleaved, this ends every track at the same point.
                if (size < 0 || sampleUs > endUs) {
                    break;
                }
                if (firstUs < 0) {
                    // Time of the first copied sample from any track; every output time is
                    // measured from it.
                    firstUs = sampleUs;
                }
                int track = trackMap[extractor.getSampleTrackIndex()];
                if (track >= 0) {
                    info.offset = 0;
                    info.size = size;
                    // Example: with firstUs 28000000, a sample at 28500000 gets 500000. The max
                    // turns any sample that lies before firstUs into 0.
                    info.presentationTimeUs = Math.max(0, sampleUs - firstUs);
                    // Only the key-frame flag is carried over from the extractor.
                    info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                            ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                    muxer.writeSampleData(track, buffer, info);
                }
                extractor.advance();
            }
            // An empty window, where no sample was read, counts as a failure.
            return firstUs >= 0;
        } catch (Exception e) {
            Log.e(TAG, "clip failed: " + srcPath, e);
            return false;
        } finally {
            // Cleanup runs on every path; muxer.stop is skipped when start was never reached.
            extractor.release();
            if (muxer != null) {
                try {
                    if (started) {
                        muxer.stop();
                    }
                    muxer.release();
                } catch (Exception e) {
                    Log.e(TAG, "muxer release failed", e);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the position checks so they no longer run against this activity's VideoView.
        handler.removeCallbacks(loopRunnable);
        // Dismissed here so the dialog's window is not left behind when the activity is destroyed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
