/*
 * An image button that starts the platform speech recogniser and inserts the recognised text into
 * an EditText. A host calls one of the init overloads to supply the target field and the platform
 * fragment, androidx fragment or activity that launches the request. On click, if no activity
 * handles the recognise-speech intent, it offers to install a bundled recogniser instead. The host
 * must forward its activity result to perforemActivityResult, which inserts the first result at
 * the cursor.
 */
package com.lg.newbackend.ui.view.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lg.newbackend.R;
import com.lg.newbackend.support.file.FileUtility;
import com.lg.newbackend.support.utility.PackageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VoiceToTextImageView extends ImageView {

    /**
     * Ties the launched recognition to the check in perforemActivityResult, so it must differ from
     * the host's other request codes for results to be told apart.
     */
    private static final int VOICE_RECOGNITION_REQUEST_CODE = 1234;
    private Fragment fragment;
    private Activity activity;
    private EditText editText;
    private androidx.fragment.app.Fragment v4Fragment;


    public VoiceToTextImageView(Context context) {
        super(context);
        setOnClickListener(clickListener);
    }

    public VoiceToTextImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(clickListener);
    }

    public VoiceToTextImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(clickListener);
    }

    /**
     * Each init sets one host without clearing the others; if several are set, onClick prefers the
     * platform fragment, then the androidx fragment, then the activity.
     */
    public void init(Fragment fragment, EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    public void init(androidx.fragment.app.Fragment fragment, EditText editText) {
        this.v4Fragment = fragment;
        this.editText = editText;
    }

    public void init(Activity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // 检测系统是否有语音识别组件
                PackageManager pm = getContext().getPackageManager();
                // With no flags, every matching activity is listed; an empty list means no
                // recogniser is installed.
                List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
                if (activities.size() == 0) {
                    installVoice();
                } else{
                    // 定义并获得一个Intent
                    Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                    // 设置语音识别模式，这里是自由形式的语音识别
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                            RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                    // 提示文字
                    intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak Now");
                    // 开始执行这个Intent
                    if (fragment != null) {
                        fragment.startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
                    } else if (v4Fragment != null) {
                        v4Fragment.startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
                    } else if (activity != null) {
                        // If init was never called, all three hosts are null and the click does
                        // nothing.
                        activity.startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
                    }
                }
            } catch (Exception e) {
                // Any exception during the query or launch, such as no activity to start, is
                // printed and swallowed so the click does not crash.
                e.printStackTrace();
            }
        }
    };

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Any listener other than the built-in one is ignored, so callers cannot replace the
        // recognition behaviour.
        if (l == clickListener) {
            super.setOnClickListener(l);
        }
    }

    public void perforemActivityResult(int requestCode, int resultCode, Intent data) {
        // 回调获取语音识别结果
        if (requestCode == VOICE_RECOGNITION_REQUEST_CODE && data != null) {
            // resultCode is not checked; non-null data carrying results is enough to trigger an
            // insert.
            if (editText != null) {
                // 取得语音的字符
                ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                if (results != null && results.size() > 0) {
                    // Inserting at the selection start puts the text at the cursor, or before a
                    // selected range without replacing it.
                    int selection = editText.getSelectionStart();
                    editText.getText().insert(selection, results.get(0));
                }
            }
        }
    }

    private void installVoice() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.dialog_title_installVoice).setMessage
                (R.string
                        .dialog_title_installVoiceMsg)
                .setPositiveButton(R.string.dialog_button_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // A one-thread executor keeps the file copy and the install off the UI
                        // thread; calling shutdown after submit lets the queued task finish and
                        // then ends the thread.
                        ExecutorService executor = Executors.newSingleThreadExecutor();
                        executor.submit(new Runnable() {
                            @Override
                            public void run() {
                                // The APK is copied first so the install call finds a file at
                                // getVoiceApkPath.
                                FileUtility.copyVoiceApk();
                                PackageUtils.install(getContext(), FileUtility.getVoiceApkPath());
                            }
                        });
                        executor.shutdown();
                    }
                }).setNegativeButton(R.string.dialog_button_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).create().show();
    }
}
