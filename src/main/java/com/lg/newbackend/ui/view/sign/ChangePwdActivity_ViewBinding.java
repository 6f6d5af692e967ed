/*
 * Binds the view fields of a ChangePwdActivity to views looked up by id under a root view, and
 * sends clicks on the back image, the top bar layout and the submit button to the activity's
 * single onViewClicked method. The constructor fills the fields at once, so the activity's layout
 * must already be inflated when it runs. unbind reverses the work by nulling every bound field and
 * removing the three click listeners, and it may run only once per binding.
 */
package com.lg.newbackend.ui.view.sign;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.lg.newbackend.R;

public class ChangePwdActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private ChangePwdActivity target;

    /**
     * Kept only so unbind can detach the click listener from the back image.
     */
    private View view7f090301;
    /**
     * Kept only so unbind can detach the click listener from the top bar layout.
     */
    private View view7f090602;
    /**
     * Kept only so unbind can detach the click listener from the submit button.
     */
    private View view7f09013e;

    @UiThread
    public ChangePwdActivity_ViewBinding(ChangePwdActivity target) {
        // Uses the window's decor view as the search root, so every id below must exist somewhere
        // in the activity's content view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChangePwdActivity_ViewBinding(final ChangePwdActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is not found, and the description string is used in
        // that error; the view is then cast to the field's declared type.
        view = Utils.findRequiredView(source, R.id.imv_act_top_back, "field 'imvActTopBack' and method 'onViewClicked'");
        target.imvActTopBack = Utils.castView(view, R.id.imv_act_top_back, "field 'imvActTopBack'", ImageView.class);
        view7f090301 = view;
        // The debouncing listener drops a repeated tap that arrives before the first one is
        // handled, so one quick double tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All three clickable views share this callback, so the activity must tell them
                // apart by v's id.
                target.onViewClicked(v);
            }
        });
        // Views that take no click listener are found and cast in one step.
        target.textActTop = Utils.findRequiredViewAsType(source, R.id.text_act_top, "field 'textActTop'", TextView.class);
        target.imvActTopRight = Utils.findRequiredViewAsType(source, R.id.imv_act_top_right, "field 'imvActTopRight'", ImageView.class);
        target.tvActTopRight = Utils.findRequiredViewAsType(source, R.id.tv_act_top_right, "field 'tvActTopRight'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rlay_act_top, "field 'rlayActTop' and method 'onViewClicked'");
        target.rlayActTop = Utils.castView(view, R.id.rlay_act_top, "field 'rlayActTop'", RelativeLayout.class);
        view7f090602 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.editOldPwd = Utils.findRequiredViewAsType(source, R.id.edit_old_pwd, "field 'editOldPwd'", EditText.class);
        target.tvinOldPwd = Utils.findRequiredViewAsType(source, R.id.tvin_old_pwd, "field 'tvinOldPwd'", TextInputLayout.class);
        target.editNewPwd = Utils.findRequiredViewAsType(source, R.id.edit_new_pwd, "field 'editNewPwd'", EditText.class);
        target.tvinNewPwd = Utils.findRequiredViewAsType(source, R.id.tvin_new_pwd, "field 'tvinNewPwd'", TextInputLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_signup, "field 'btnSignup' and method 'onViewClicked'");
        target.btnSignup = Utils.castView(view, R.id.btn_signup, "field 'btnSignup'", Button.class);
        view7f09013e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChangePwdActivity target = this.target;
        // A second call throws instead of silently doing nothing, so callers must unbind exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the views be collected even if the activity object lives on.
        target.imvActTopBack = null;
        target.textActTop = null;
        target.imvActTopRight = null;
        target.tvActTopRight = null;
        target.rlayActTop = null;
        target.editOldPwd = null;
        target.tvinOldPwd = null;
        target.editNewPwd = null;
        target.tvinNewPwd = null;
        target.btnSignup = null;

        // Each anonymous listener holds a reference to the target, so removing the listeners
        // breaks that reference as well.
        view7f090301.setOnClickListener(null);
        view7f090301 = null;
        view7f090602.setOnClickListener(null);
        view7f090602 = null;
        view7f09013e.setOnClickListener(null);
        view7f09013e = null;
    }
}
