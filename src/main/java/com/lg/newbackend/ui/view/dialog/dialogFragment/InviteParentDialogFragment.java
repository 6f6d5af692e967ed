/*
 * Shows a fixed invite-parent message under a title, with a single button that closes the dialog.
 * isPositiveEnable returns false and the negative button carries the OK label, so doneListener is
 * left empty. showDialog creates a new instance on each call and tags it with
 * InviteTeacherActivity's class name.
 */
package com.lg.newbackend.ui.view.dialog.dialogFragment;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lg.newbackend.R;
import com.lg.newbackend.ui.view.sign.InviteTeacherActivity;

public class InviteParentDialogFragment extends CustomUIDialogFragment {

    TextView msg_tv;
    @Override
    protected int getContentViewResId() {
        return R.layout.dialog_msg;
    }

    @Override
    protected boolean isUseCustomTitle() {
        return false;
    }

    @Override
    protected void buildLayout(View view) {
        msg_tv = (TextView) view.findViewById(R.id.dialog_msg_textview);
        msg_tv.setText(R.string.msg_inviteParent);
    }

    @Override
    protected String getTitle() {
        return getString( R.string.dialog_title_inviteParent );
    }

    /**
     * The OK label sits on the negative button because the positive button is disabled.
     */
    @Override
    protected int getNegativeResId() {
        return R.string.dialog_button_ok;
    }

    @Override
    protected boolean isPositiveEnable() {
        return false;
    }

    @Override
    protected void doneListener(DialogInterface dialog) {

    }

    /**
     * 显示弹窗
     */
    public static void showDialog( FragmentActivity activity ){
        InviteParentDialogFragment fragment = new InviteParentDialogFragment();
        // There is no duplicate guard, so each call adds another dialog.
        fragment.showAllowingStateLoss( activity.getSupportFragmentManager(),InviteTeacherActivity.class.getName() );
    }
}
