/*
 * Binds the sign-up screen's views into the activity's fields and sends clicks on four of them
 * (back arrow, get-code button, sign-up button, other-login row) to the activity's single
 * onViewClicked. The constructor looks each view up by resource id under a root view and fails at
 * once if one is absent or of the wrong type. It keeps its own references to the four clickable
 * views so that unbind can detach their listeners later. unbind must follow the constructor
 * exactly once: it nulls every bound field on the activity, clears the listeners, and throws if
 * called again.
 */
package com.lg.newbackend.ui.view.sign;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.lg.newbackend.R;
import com.lg.newbackend.ui.view.widget.TimeButton;

/**
 * Holds the activity until unbind; a null value marks the bindings as already cleared.
 */
public class PLGSignUpActivity_ViewBinding implements Unbinder {
  private PLGSignUpActivity target;

  /**
   * Each of these four fields keeps one clickable view only so unbind can remove its listener; the
   * activity's own fields are nulled separately.
   */
  private View view7f090301;

  private View view7f0903aa;

  private View view7f09013e;

  private View view7f090716;

  @UiThread
  public PLGSignUpActivity_ViewBinding(PLGSignUpActivity target) {
    // Searches from the window's decor view, so every required id must be somewhere in the
    // activity's window once its content is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PLGSignUpActivity_ViewBinding(final PLGSignUpActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description when the id is missing; castView then checks
    // the type, giving two separate failure messages for "absent" and "wrong class".
    view = Utils.findRequiredView(source, R.id.imv_act_top_back, "field 'imvActTopBack' and method 'onViewClicked'");
    target.imvActTopBack = Utils.castView(view, R.id.imv_act_top_back, "field 'imvActTopBack'", ImageView.class);
    view7f090301 = view;
    // The debouncing listener drops a click that arrives in quick succession after another, so a
    // double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four clickable views share this one handler, so the activity must tell them apart by
        // v.getId().
        target.onViewClicked(v);
      }
    });
    // Views without click handlers use the combined lookup-and-cast call and need no stored
    // reference here.
    target.textActTop = Utils.findRequiredViewAsType(source, R.id.text_act_top, "field 'textActTop'", TextView.class);
    target.imvActTopRight = Utils.findRequiredViewAsType(source, R.id.imv_act_top_right, "field 'imvActTopRight'", ImageView.class);
    target.tvActTopRight = Utils.findRequiredViewAsType(source, R.id.tv_act_top_right, "field 'tvActTopRight'", TextView.class);
    target.rlayActTop = Utils.findRequiredViewAsType(source, R.id.rlay_act_top, "field 'rlayActTop'", RelativeLayout.class);
    target.imvLogo = Utils.findRequiredViewAsType(source, R.id.imv_logo, "field 'imvLogo'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tabyChooseWay = Utils.findRequiredViewAsType(source, R.id.taby_choose_way, "field 'tabyChooseWay'", TabLayout.class);
    target.editUsername = Utils.findRequiredViewAsType(source, R.id.edit_username, "field 'editUsername'", EditText.class);
    target.tvinUsername = Utils.findRequiredViewAsType(source, R.id.tvin_username, "field 'tvinUsername'", TextInputLayout.class);
    target.editCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'editCode'", EditText.class);
    target.tvinPinCode = Utils.findRequiredViewAsType(source, R.id.tvin_pin_code, "field 'tvinPinCode'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.time_btn_getcode, "field 'timeBtnGetcode' and method 'onViewClicked'");
    target.timeBtnGetcode = Utils.castView(view, R.id.time_btn_getcode, "field 'timeBtnGetcode'", TimeButton.class);
    view7f090716 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.recyCode = Utils.findRequiredViewAsType(source, R.id.recy_code, "field 'recyCode'", RelativeLayout.class);
    target.editPwd = Utils.findRequiredViewAsType(source, R.id.edit_pwd, "field 'editPwd'", EditText.class);
    target.tvinPwd = Utils.findRequiredViewAsType(source, R.id.tvin_pwd, "field 'tvinPwd'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_signup, "field 'btnSignup' and method 'onViewClicked'");
    target.btnSignup = Utils.castView(view, R.id.btn_signup, "field 'btnSignup'", Button.class);
    view7f09013e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.recyForget = Utils.findRequiredViewAsType(source, R.id.recy_forget, "field 'recyForget'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.lay_other_login, "field 'layOtherLogin' and method 'onViewClicked'");
    target.layOtherLogin = Utils.castView(view, R.id.lay_other_login, "field 'layOtherLogin'", LinearLayout.class);
    view7f0903aa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
    target.recyAgreement = Utils.findRequiredViewAsType(source, R.id.recy_agreement, "field 'recyAgreement'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PLGSignUpActivity target = this.target;
    // A second unbind fails loudly instead of touching an activity whose fields are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field nulling so that even a partial failure below leaves the guard set.
    this.target = null;

    target.imvActTopBack = null;
    target.textActTop = null;
    target.imvActTopRight = null;
    target.tvActTopRight = null;
    target.rlayActTop = null;
    target.imvLogo = null;
    target.tvTitle = null;
    target.tabyChooseWay = null;
    target.editUsername = null;
    target.tvinUsername = null;
    target.editCode = null;
    target.tvinPinCode = null;
    target.timeBtnGetcode = null;
    target.recyCode = null;
    target.editPwd = null;
    target.tvinPwd = null;
    target.btnSignup = null;
    target.recyForget = null;
    target.layOtherLogin = null;
    target.tvTip = null;
    target.tvAgreement = null;
    target.recyAgreement = null;

    // Each listener captures the activity, so removing it stops the view from keeping the activity
    // reachable after unbind.
    view7f090301.setOnClickListener(null);
    view7f090301 = null;
    view7f090716.setOnClickListener(null);
    view7f090716 = null;
    view7f09013e.setOnClickListener(null);
    view7f09013e = null;
    view7f0903aa.setOnClickListener(null);
    view7f0903aa = null;
  }
}
