/*
 * Shows one error or notice dialog through the static showErrorFragment helpers. Each helper puts
 * the title, message and optional button settings into the arguments Bundle, assigns the click
 * listener directly on a new instance and shows it. onCreateDialog then reads the Bundle back in
 * initData and builds an AlertDialog with one or two buttons. All calls share the static fragment
 * field: while it is non-null every helper returns without doing anything, and onDismiss clears
 * it, so a new dialog can start only after the current one is dismissed.
 */
package com.lg.newbackend.ui.view.dialog.dialogFragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.MyDialogFragment;

import com.lg.newbackend.R;

public class ErrorFragment extends MyDialogFragment {

    /**
     * Bundle keys. POSITIVE_STRING and NEGATIVE_STRING hold string resource ids used as button
     * labels, not the label text.
     */
    public static final String TITLE = "title";
    public static final String MESSAGE = "message";

    public static final String POSITIVE_STRING = "positive_button_res_id";
    public static final String NEGATIVE_STRING = "negative_button_res_id";
    public static final String SHOW_NATIVE_BUTTON = "showNetiveButton";

    /**
     * Guard shared by the helpers. Non-null means a dialog is pending or showing, and any further
     * showErrorFragment call is dropped along with its listener. It is reset in onDismiss, or
     * right away when the host is not a FragmentActivity.
     */
    private static ErrorFragment fragment;

    /**
     * Set directly on the instance rather than stored in the Bundle, so an instance recreated by
     * the system has no listener and its buttons only close the dialog. Both buttons share this
     * listener, and the which argument tells them apart.
     */
    private DialogInterface.OnClickListener listener;
    private String title;
    private String message;
    private boolean showNetiveButton;
    private int positive_button_res_id;
    private int negative_button_res_id;

    public static void setFragment(ErrorFragment fragment) {
        ErrorFragment.fragment = fragment;
    }

    /**
     * Missing keys fall back to defaults. A button id of -1 means the platform OK or Cancel label
     * is used, and SHOW_NATIVE_BUTTON defaults to false, so only the seven-argument helper can add
     * a negative button. getArguments must be non-null, and every helper sets it.
     */
    private void initData() {
        Bundle bundle = getArguments();
        title = bundle.getString(TITLE);
        message = bundle.getString(MESSAGE);
        showNetiveButton = bundle.getBoolean(SHOW_NATIVE_BUTTON, false);
        positive_button_res_id = bundle.getInt(POSITIVE_STRING, -1);
        negative_button_res_id = bundle.getInt(NEGATIVE_STRING, -1);
        Log.d("TAG", "获取到的传入参数为：title=" + title + ",message=" + message);
    }

    /**
     * setStyle is called here, before onCreateDialog builds the dialog, so the no-frame style and
     * the MyDialog theme apply to it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 添加主题
        setStyle(STYLE_NO_FRAME, R.style.MyDialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Log.e("TAG", "**onCreateDialog**");
        // 获取传入参数
        initData();
        // Example: a positive id of -1 and a negative id of R.string.x give the buttons OK and x.
        // When showNetiveButton is false, only a positive button is built and the negative id is
        // ignored.
        if (showNetiveButton) {
            return new AlertDialog.Builder(getActivity(), R.style.MyDialog)
                    .setIcon(R.drawable.ic_dialog_app)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton( (positive_button_res_id != -1 ) ? positive_button_res_id : android.R.string.ok, listener)
                    .setNegativeButton( (negative_button_res_id == -1 ) ? android.R.string.cancel : negative_button_res_id, listener)
                    .create();
        } else {
            return new AlertDialog.Builder(getActivity(), R.style.MyDialog)
                    .setIcon(R.drawable.ic_dialog_app)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton((positive_button_res_id != -1 ) ? positive_button_res_id : android.R.string.ok, listener)
                    .create();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clearing the guard here lets the next showErrorFragment call create a dialog; without it
        // every later call would be ignored.
        fragment = null;
    }

    /**
     * This overload takes a FragmentActivity, so it needs no type check before getting the support
     * fragment manager. The tag is the class name.
     */
    public static void showErrorFragment(FragmentActivity activity, String title, String message, DialogInterface.OnClickListener listener) {
        if (fragment == null) {
            fragment = new ErrorFragment();
            Bundle bundle = new Bundle();
            bundle.putString(TITLE, title);
            bundle.putString(MESSAGE, message);
            fragment.listener = listener;
            fragment.setArguments(bundle);
            fragment.showAllowingStateLoss(activity.getSupportFragmentManager(), fragment.getClass().getName());
        }
    }

    /**
     * 自定义显示默认button
     */
    public static void showErrorFragment(Activity activityFrag, String title, String message, DialogInterface.OnClickListener listener, boolean showNetiveButton, int negative_fragment_res_id, int positive_fragment_res_id) {
        // Note the parameter order: the negative id comes before the positive id. Pass -1 for
        // either one to keep the platform label.
        if (fragment == null) {
            fragment = new ErrorFragment();
            Bundle bundle = new Bundle();
            bundle.putString(TITLE, title);
            bundle.putString(MESSAGE, message);
            bundle.putBoolean(SHOW_NATIVE_BUTTON, showNetiveButton);
            bundle.putInt(POSITIVE_STRING, positive_fragment_res_id);
            bundle.putInt(NEGATIVE_STRING, negative_fragment_res_id);
            fragment.listener = listener;
            fragment.setArguments(bundle);
            // An Activity that is not a FragmentActivity has no support fragment manager, so
            // nothing is shown. The guard is cleared so this failed call does not block later
            // ones.
            if (activityFrag instanceof FragmentActivity){
                fragment.showAllowingStateLoss(((FragmentActivity) activityFrag).getSupportFragmentManager(), fragment.getClass().getName());
            } else {
                fragment = null;
            }
        }
    }


    /**
     * No listener and no custom labels, so the dialog has a single OK button that only closes it.
     */
    public static void showErrorFragment(Activity activityFrag, String title, String message) {
        if (fragment == null) {
            fragment = new ErrorFragment();
            Bundle bundle = new Bundle();
            bundle.putString(TITLE, title);
            bundle.putString(MESSAGE, message);
            fragment.listener = null;
            fragment.setArguments(bundle);
            if (activityFrag instanceof FragmentActivity){
                fragment.showAllowingStateLoss(((FragmentActivity) activityFrag).getSupportFragmentManager(), fragment.getClass().getName());
            } else {
                fragment = null;
            }
        }
    }


    public static void showErrorFragment(Activity activityFrag, String title, String message, DialogInterface.OnClickListener listener) {
        if (fragment == null) {
            fragment = new ErrorFragment();
            Bundle bundle = new Bundle();
            bundle.putString(TITLE, title);
            bundle.putString(MESSAGE, message);
            fragment.listener = listener;
            fragment.setArguments(bundle);
            if (activityFrag instanceof FragmentActivity) {
                fragment.showAllowingStateLoss(((FragmentActivity) activityFrag).getSupportFragmentManager(), fragment.getClass().getName());
            } else {
                fragment = null;
            }
        }
    }


    /**
     * resId becomes the positive button label. There is never a negative button here, because
     * SHOW_NATIVE_BUTTON is not set.
     */
    public static void showErrorFragment(Activity activityFrag, String title, String message, int resId, DialogInterface.OnClickListener listener) {
        if (fragment == null) {
            fragment = new ErrorFragment();
            Bundle bundle = new Bundle();
            bundle.putString(TITLE, title);
            bundle.putString(MESSAGE, message);
            bundle.putInt(POSITIVE_STRING, resId);
            fragment.listener = listener;
            fragment.setArguments(bundle);
            if (activityFrag instanceof FragmentActivity){
                fragment.showAllowingStateLoss(((FragmentActivity) activityFrag).getSupportFragmentManager(), fragment.getClass().getName());
            } else {
                fragment = null;
            }
        }
    }



    /**
     * Returns the guard instance, which is null when no helper-started dialog is up.
     */
    public static ErrorFragment getFragment() {
        return fragment;
    }
}
