/*
 * Adds speech-to-text input and note text-box helpers on top of the template handling it inherits.
 * When PropertyUtil.isCn() is true, onCreate builds a MyRecognizer whose events pass through
 * MessageStatusRecogListener to handlerBDSpeech. That handler stores the event's status and passes
 * the recognized text to the subclass through getTextSuccess. takeVoiceToWords uses the stored
 * status as a toggle that starts or cancels recognition. The class also offers a reusable tip
 * dialog, a scroll check for an EditText, and a length limit that enables or disables the save
 * button held in tv_save_payload.
 */
package com.lg.newbackend.ui.view.notes;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lg.newbackend.R;
import com.lg.newbackend.support.utility.PropertyUtil;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.view.notes.bdSpeech.core.AllRecogParams;
import com.lg.newbackend.ui.view.notes.bdSpeech.core.mini.AutoCheck;
import com.lg.newbackend.ui.view.notes.bdSpeech.core.recog.MyRecognizer;
import com.lg.newbackend.ui.view.notes.bdSpeech.core.recog.listener.MessageStatusRecogListener;
import com.lg.newbackend.ui.view.notes.bdSpeech.core.util.CommonRecogParams;
import com.lg.newbackend.ui.view.notes.bdSpeech.core.util.OfflineRecogParams;

import java.util.HashMap;
import java.util.Map;

public abstract class AddOrEditNoteDealVoiceActivity extends AddOrEditNoteDealPayloadActivity {

    /**
     * Created only in onCreate when PropertyUtil.isCn() is true; start, stop and cancel
     * dereference it, so they are usable only in that case.
     */
    protected MyRecognizer myRecognizer;
    /**
     * Read in onCreate and in start, so a value set after super.onCreate returns does not load the
     * offline engine.
     */
    protected boolean enableOffline;
    protected int status;
    protected TextView tv_save_payload;
    protected Dialog builder;
    protected boolean dialogShowing = false;
    private CommonRecogParams apiParams;
    private Handler handlerBDSpeech = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            // arg1 carries the status and arg2 == 1 marks a final result; newlines are removed
            // from the text before it reaches getTextSuccess.
            status = msg.arg1;

            Log.d("BaseActivity", msg.obj.toString() + status);
            getTextSuccess(msg.obj.toString().replaceAll("\n", ""), msg.arg2 == 1);
        }
    };

    protected AddOrEditNoteDealVoiceActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Listener 用于处理 MyRecognizer 中的各种回调，以更新对应的UI
        if (!PropertyUtil.isCn()) {
            // In this case no recognizer, recognition parameters or keep-screen-on flag are set
            // up.
            return;
        }
        MessageStatusRecogListener listener = new MessageStatusRecogListener(handlerBDSpeech);
        myRecognizer = new MyRecognizer(this, listener);
        if (enableOffline) {
            Map<String, Object> params = OfflineRecogParams.fetchOfflineParams();
            myRecognizer.loadOfflineEngine(params);
        }

        apiParams = new AllRecogParams();
        apiParams.initSamplePath(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 转语音为文字
     */
    protected void takeVoiceToWords() {
        // Any status other than 8001, 7 or 10 counts as idle. Trace: from idle, start runs and
        // status becomes 8001, and a second call while it is 8001 does nothing. Once a callback
        // sets status to 7 or 10, the next call cancels, resets to idle and lets the subclass
        // refresh its button.
        if (status != 8001 && status != 7 && status != 10) {
            status = MessageStatusRecogListener.STATUS_NONE; // 初始状态
        }
        switch (status) {

            case MessageStatusRecogListener.STATUS_NONE: // 初始状态
                start();
                status = 8001;
                break;
            case 8001:
                break;
            case 7:
            case 10:
                cancel();
                status = MessageStatusRecogListener.STATUS_NONE;
                updateBtnTextByStatus();
                break;
            default:
                break;
        }
    }

    protected abstract void updateBtnTextByStatus();

    /**
     * 调用SDK的decode接口，开始解码过程
     */
    protected void start() {
        Map<String, Object> params = new HashMap<>();
        params.put("vad.endpoint-timeout", 0);
        params.put("accept-audio-volume", false);
        //获取当前语言环境
        if (Utility.getCurrentAppLanguage().toLowerCase().contains("zh")) {
            params.put("pid", MyRecognizer.PID_MANDARIN);
        } else {
            params.put("pid", 17372);
        }
        params.put("vad", "dnn");
        Log.i("BaseActivity", "设置的start输入参数：" + params);

        // AutoCheck runs asynchronously and only logs its findings; recognition starts right after
        // it without waiting.
        new AutoCheck(getApplicationContext(), new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == AutoCheck.MSG_WHAT) {
                    AutoCheck autoCheck = (AutoCheck) msg.obj;
                    synchronized (autoCheck) {
                        Log.w("AutoCheckMessage", autoCheck.obtainErrorMessage());
                    }
                }
            }

        }, enableOffline).checkAsr(params);
        myRecognizer.start(params);
    }

    /**
     * 发送停止录音事件，提交测试，等待识别结果
     */
    protected void stop() {
        myRecognizer.stop();
    }

    /**
     * 发送取消事件
     */
    protected void cancel() {
        myRecognizer.cancel();
    }

    /**
     * 获取参数
     */
    protected Map<String, Object> fetchParams() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // apiParams is only set when PropertyUtil.isCn() is true.
        return apiParams.fetch(sp);
    }

    /**
     * Reuses one Dialog across calls, setting its content view again each time so the OK listener
     * binds to the fresh views. With isNoNet true the layout's own text is kept and an outside tap
     * does not close it; with false the text asks for some input and an outside tap closes it.
     */
    protected void showBackDialogTips(boolean isNoNet) {
        if (builder == null) {
            builder = new Dialog(this, R.style.dialog);
            builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        builder.setContentView(R.layout.dialog_voice_to_text_no_net);
        TextView tv_ok = (TextView) builder.findViewById(R.id.tv_dialog_ok);
        TextView tv_content = (TextView) builder.findViewById(R.id.tv_dialog_content);
        if (!isNoNet) {
            tv_content.setText(R.string.please_input_some_text);
        }
        Window window = builder.getWindow();
        if (window != null) {
            //设置布局全透明
            ColorDrawable dw = new ColorDrawable(0);
            //设置窗口背景
            window.setBackgroundDrawable(dw);
        }
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
                dialogShowing = false;
            }
        });
        if (isNoNet) {
            builder.setCanceledOnTouchOutside(false);
        } else {
            builder.setCanceledOnTouchOutside(true);
        }
        // Skipped when the dialog is already visible, so repeated calls do not show it twice.
        if (!builder.isShowing()) {
            builder.show();
            dialogShowing = true;
        }
    }

    protected abstract void getTextSuccess(String msg, boolean isFinish);

    protected void onRelease() {
        if (myRecognizer != null) {
            myRecognizer.release();
        }
    }

    @Override
    protected void onDestroy() {
        if (myRecognizer != null) {
            myRecognizer.release();
        }
        Log.i("BaseActivity", "onDestory");
        super.onDestroy();
    }


    /**
     * 判断是否可以垂直滚动
     */
    protected boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        // Example: 500 px of content in a 300 px view gives 200, and every scroll position then
        // returns true. Content shorter than the view gives a negative difference, so at scrollY 0
        // the result is false. getLayout() must be non-null, which means the view has been laid
        // out.
        if (scrollDifference == 0) {
            return false;
        }

        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    /**
     * 限制EditText的最大长度，并按内容更新保存按钮的状态
     */
    protected void limitEditTextLength(final EditText mEditText, final int length, final boolean isAdd) {
        // onTextChanged keeps the first length characters whenever an insertion pushes the text
        // over the limit. afterTextChanged then replaces the text with that prefix and moves the
        // cursor to its end. That setText call runs this watcher again, but the text is by then
        // within the limit, so it does not loop.
        mEditText.addTextChangedListener(new TextWatcher() {
            private int limitSeqCount = length;
            private CharSequence afterSeq;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count > before) {
                    if (s.length() > limitSeqCount) {
                        afterSeq = s.subSequence(0, limitSeqCount);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > limitSeqCount) {
                    Toast.makeText(AddOrEditNoteDealVoiceActivity.this, getResources().getString(R.string.max_length_2000), Toast.LENGTH_SHORT).show();

                    mEditText.setText(afterSeq);
                    mEditText.setSelection(afterSeq.length());
                    mEditText.requestFocus();
                }
                // When isAdd is true, an emptied box gets its input hint again.
                if (isAdd && mEditText.getText().length() < 1) {
                    mEditText.setHint(R.string.layout_hint_inPutWords);
                }
                // The save button gets alpha 178 of 255 and is disabled when the text is empty,
                // and is fully opaque and enabled otherwise. tv_save_payload must be assigned
                // before the first text change.
                if (mEditText.getText().length() < 1) {
                    tv_save_payload.getBackground().setAlpha(178);
                    tv_save_payload.setTextColor(Color.argb(178, 13, 13, 13));
                    tv_save_payload.setEnabled(false);
                } else {
                    tv_save_payload.getBackground().setAlpha(255);
                    tv_save_payload.setTextColor(Color.argb(255, 13, 13, 13));
                    tv_save_payload.setEnabled(true);
                }
            }
        });

    }
}
