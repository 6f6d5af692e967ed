/*
 * Connects ForgetActicity's view fields and click handling to a laid-out view hierarchy, and later
 * undoes it. The constructor looks up each required view by id, casts it to its field type and
 * stores it on the target. Four of these views (back image, top-right text, code timer button,
 * signup button) also get a click listener that forwards to target.onViewClicked. unbind may run
 * at most once after construction: it clears every target field, removes those four listeners and
 * drops the references this object kept for that purpose.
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

public class ForgetActicity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets this to null, which is how a second unbind is
   * detected.
   */
  private ForgetActicity target;

  /**
   * Clickable views are kept here only so unbind can detach their listeners after the target's
   * fields are cleared.
   */
  private View imvActTopBackView;

  private View tvActTopRightView;

  private View timeBtnGetcodeView;

  private View btnSignupView;

  /**
   * Binds against the activity's window decor view, so setContentView must already have run or the
   * required-view lookups fail.
   */
  @UiThread
  public ForgetActicity_ViewBinding(ForgetActicity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root searched for every id. An absent id makes Utils.findRequiredView throw
   * IllegalStateException with the quoted field description in its message, and a view of the
   * wrong class makes castView throw, so a layout change must keep all these ids and types.
   */
  @UiThread
  public ForgetActicity_ViewBinding(final ForgetActicity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.imv_act_top_back, "field 'imvActTopBack' and method 'onViewClicked'");
    target.imvActTopBack = Utils.castView(view, R.id.imv_act_top_back, "field 'imvActTopBack'", ImageView.class);
    imvActTopBackView = view;
    // DebouncingOnClickListener filters rapid repeat taps before calling doClick, so a fast double
    // tap reaches onViewClicked once; all four handlers share that one method and pass the clicked
    // view so it can tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler use the one-step find-and-cast lookup.
    target.textActTop = Utils.findRequiredViewAsType(source, R.id.text_act_top, "field 'textActTop'", TextView.class);
    target.imvActTopRight = Utils.findRequiredViewAsType(source, R.id.imv_act_top_right, "field 'imvActTopRight'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_act_top_right, "field 'tvActTopRight' and method 'onViewClicked'");
    target.tvActTopRight = Utils.castView(view, R.id.tv_act_top_right, "field 'tvActTopRight'", TextView.class);
    tvActTopRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imvLogo = Utils.findRequiredViewAsType(source, R.id.imv_logo, "field 'imvLogo'", ImageView.class);
    target.editUsername = Utils.findRequiredViewAsType(source, R.id.edit_username, "field 'editUsername'", EditText.class);
    target.tvinUsername = Utils.findRequiredViewAsType(source, R.id.tvin_username, "field 'tvinUsername'", TextInputLayout.class);
    target.editCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'editCode'", EditText.class);
    target.tvinPinCode = Utils.findRequiredViewAsType(source, R.id.tvin_pin_code, "field 'tvinPinCode'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.time_btn_getcode, "field 'timeBtnGetcode' and method 'onViewClicked'");
    // The code button is cast to the app's TimeButton type, so the layout must declare that class
    // for this id.
    target.timeBtnGetcode = Utils.castView(view, R.id.time_btn_getcode, "field 'timeBtnGetcode'", TimeButton.class);
    timeBtnGetcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.editPwd = Utils.findRequiredViewAsType(source, R.id.edit_pwd, "field 'editPwd'", EditText.class);
    target.tvinPwd = Utils.findRequiredViewAsType(source, R.id.tvin_pwd, "field 'tvinPwd'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_signup, "field 'btnSignup' and method 'onViewClicked'");
    target.btnSignup = Utils.castView(view, R.id.btn_signup, "field 'btnSignup'", Button.class);
    btnSignupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layOtherLogin = Utils.findRequiredViewAsType(source, R.id.lay_other_login, "field 'layOtherLogin'", LinearLayout.class);
    target.rlayActTop = Utils.findRequiredViewAsType(source, R.id.rlay_act_top, "field 'rlayActTop'", RelativeLayout.class);
    target.recyCode = Utils.findRequiredViewAsType(source, R.id.recy_code, "field 'recyCode'", RelativeLayout.class);
    target.recyForget = Utils.findRequiredViewAsType(source, R.id.recy_forget, "field 'recyForget'", RelativeLayout.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
    target.recyAgreement = Utils.findRequiredViewAsType(source, R.id.recy_agreement, "field 'recyAgreement'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tabyChooseWay = Utils.findRequiredViewAsType(source, R.id.taby_choose_way, "field 'tabyChooseWay'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local before the field is cleared so the assignments below still reach the
    // activity.
    ForgetActicity target = this.target;
    // A second unbind call throws here rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields lets the view tree be released even while the activity
    // object is still referenced.
    target.imvActTopBack = null;
    target.textActTop = null;
    target.imvActTopRight = null;
    target.tvActTopRight = null;
    target.imvLogo = null;
    target.editUsername = null;
    target.tvinUsername = null;
    target.editCode = null;
    target.tvinPinCode = null;
    target.timeBtnGetcode = null;
    target.editPwd = null;
    target.tvinPwd = null;
    target.btnSignup = null;
    target.layOtherLogin = null;
    target.rlayActTop = null;
    target.recyCode = null;
    target.recyForget = null;
    target.tvTip = null;
    target.tvAgreement = null;
    target.recyAgreement = null;
    target.tvTitle = null;
    target.tabyChooseWay = null;

    // Listeners are removed so the views stop holding anonymous classes that capture the target.
    imvActTopBackView.setOnClickListener(null);
    imvActTopBackView = null;
    tvActTopRightView.setOnClickListener(null);
    tvActTopRightView = null;
    timeBtnGetcodeView.setOnClickListener(null);
    timeBtnGetcodeView = null;
    btnSignupView.setOnClickListener(null);
    btnSignupView = null;
  }
}
