/*
 * Offers three choices when leaving an edit page: save a draft, go back to editing, or exit
 * without saving. Each is a text view in a custom layout. A single click listener maps the clicked
 * view's id to the matching DraftCallBack method and then dismisses the dialog. The callback is
 * set with setCallBack. If none is set, any choice just closes the dialog.
 */
package com.lg.newbackend.ui.view.dialog.dialogFragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lg.newbackend.R;

/**
 * Description: 写入草稿的对话框
 */
public class DraftDialogFragment extends DialogFragment {

    private TextView saveDraftTv, backEditTv, exitNoSaveTv;
    private DraftCallBack draftCallBack;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        CharSequence[] items = {
                getString(R.string.msg_draft_save),
                getString(R.string.msg_draft_exit),
                getString(R.string.msg_draft_edit)
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        //设置标题
        builder.setTitle(getString(R.string.dialog_title_draft));
        builder.setIcon(R.drawable.ic_dialog_app);

        //设置自定义布局
        builder.setView(getCenterView());

        return builder.create();
    }

    /**
     * Shared by all three options. The callback runs before dismiss, and an id that matches no
     * case only dismisses.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null == draftCallBack) {
                dismiss();
                return;
            }

            switch (v.getId()) {
                case R.id.save_draft:
                    draftCallBack.saveDraft();
                    break;
                case R.id.back_edit:
                    draftCallBack.editDraft();
                    break;
                case R.id.exit_no_save:
                    draftCallBack.exitDraft();
                    break;
            }

            dismiss();
        }
    };

    /**
     * 自定义布局
     */
    private View getCenterView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_save_draft, null);
        saveDraftTv = (TextView) view.findViewById(R.id.save_draft);
        backEditTv = (TextView) view.findViewById(R.id.back_edit);
        exitNoSaveTv = (TextView) view.findViewById(R.id.exit_no_save);

        saveDraftTv.setOnClickListener(listener);
        backEditTv.setOnClickListener(listener);
        exitNoSaveTv.setOnClickListener(listener);

        return view;
    }

    /**
     * 实现回调，写入草稿，退出编辑页
     */
    public void setCallBack(DraftCallBack draftCallBack) {
        this.draftCallBack = draftCallBack;
    }

    /**
     * Dialog提示页，操作选项回调
     */
    public interface DraftCallBack {

        public void saveDraft();

        public void editDraft();

        public void exitDraft();
    }
}
