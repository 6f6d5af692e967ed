/*
 * Chat screen built on the MVP base activity. onCreate sets the chat layout, attaches the
 * keyboard-resize workaround to the measure layout, prepares a loading dialog that cannot be
 * cancelled, and registers a keyboard observer on the same layout. The presenter is created with
 * the activity context, and startChat launches the screen from any Context.
 */
package com.lg.newbackend.framework.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.lg.newbackend.R;
import com.lg.newbackend.contract.ChatActivityContract;
import com.lg.newbackend.framework.ui.activity.base.BaseMVPActivity;
import com.lg.newbackend.framework.utils.AndroidBug5497Workaround;
import com.lg.newbackend.framework.widger.CommonTitleBar;
import com.lg.newbackend.framework.widger.measurelayout.KeyBoardObserver;
import com.lg.newbackend.framework.widger.measurelayout.MeasureLinearLayout;
import com.lg.newbackend.presenter.events.ChatActivityPresenter;

public class ChatActivity extends BaseMVPActivity<ChatActivityPresenter> implements ChatActivityContract.View {
    private MeasureLinearLayout measureLinearLayout;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_layout);
        // The workaround and the cast in initView both look up ll_measure_layout, so the chat
        // layout must contain a MeasureLinearLayout with that id.
        AndroidBug5497Workaround.assistActivity(findViewById(R.id.ll_measure_layout));
        initLoginImDialog();
        initView();
    }

    private void initLoginImDialog() {
        // Relies on context having been set during super.onCreate, which runs earlier in onCreate.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading......");
        // With cancelling disabled, Back and outside taps cannot dismiss the dialog. The key
        // listener below finishes the activity on any key event while the dialog shows; returning
        // false leaves the key to the dialog as well.
        progressDialog.setCancelable(false);
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                finish();
                return false;
            }
        });
    }

    private void initView() {
        measureLinearLayout = (MeasureLinearLayout) findViewById(R.id.ll_measure_layout);
        // The observer is given keyboard visibility and height on each change, but its body does
        // nothing with them.
        measureLinearLayout.getKeyBoardObservable().register(new KeyBoardObserver() {
            @Override
            public void update(boolean show, int height) {
            }
        });
    }

    @Override
    protected ChatActivityPresenter initPresenter() {
        return new ChatActivityPresenter(context);
    }

    @Override
    public int getContentView() {
        // Same layout that onCreate sets directly with setContentView.
        return R.layout.activity_chat_layout;
    }

    @Override
    protected void initTitle(CommonTitleBar titleBar) {
    }

    /**
     * No new-task flag is set, so the context should be an Activity. If it is a BaseActivity, its
     * overridden startActivity adds the slide transition.
     */
    public static void startChat(Context context) {
        Intent intent = new Intent(context, ChatActivity.class);
        context.startActivity(intent);
    }
}
