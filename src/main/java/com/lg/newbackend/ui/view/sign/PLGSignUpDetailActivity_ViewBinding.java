/*
 * Binds the sign-up detail screen's views to fields of a PLGSignUpDetailActivity and sends clicks
 * on the back image and the complete button to the activity's onViewClicked. Each view is looked
 * up by id under a root view; a missing view or one of the wrong type makes construction throw,
 * with the quoted description in the message. The two clickable views are also held here, so
 * unbind can detach their listeners after it has cleared every field on the activity. unbind is
 * meant to run once, and a second call throws.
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

public class PLGSignUpDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in; unbind sets this to null, which is how a repeated
   * unbind is detected.
   */
  private PLGSignUpDetailActivity target;

  /**
   * Kept separately because unbind clears the activity's own field first and still needs this view
   * to remove its click listener.
   */
  private View imvActTopBackView;

  private View btnCompleteView;

  @UiThread
  public PLGSignUpDetailActivity_ViewBinding(PLGSignUpDetailActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PLGSignUpDetailActivity_ViewBinding(final PLGSignUpDetailActivity target, View source) {
    this.target = target;

    View view;
    // Fetched as a plain View first because the same object is both cast into the ImageView field
    // and given a click listener below.
    view = Utils.findRequiredView(source, R.id.imv_act_top_back, "field 'imvActTopBack' and method 'onViewClicked'");
    target.imvActTopBack = Utils.castView(view, R.id.imv_act_top_back, "field 'imvActTopBack'", ImageView.class);
    imvActTopBackView = view;
    // Both clickable views forward to the same onViewClicked and pass the clicked view, so the
    // activity can branch on it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The remaining views are only assigned to fields and get no listeners here.
    target.textActTop = Utils.findRequiredViewAsType(source, R.id.text_act_top, "field 'textActTop'", TextView.class);
    target.imvActTopRight = Utils.findRequiredViewAsType(source, R.id.imv_act_top_right, "field 'imvActTopRight'", ImageView.class);
    target.tvActTopRight = Utils.findRequiredViewAsType(source, R.id.tv_act_top_right, "field 'tvActTopRight'", TextView.class);
    target.rlayActTop = Utils.findRequiredViewAsType(source, R.id.rlay_act_top, "field 'rlayActTop'", RelativeLayout.class);
    target.imvLogo = Utils.findRequiredViewAsType(source, R.id.imv_logo, "field 'imvLogo'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.editUsername = Utils.findRequiredViewAsType(source, R.id.edit_username, "field 'editUsername'", EditText.class);
    target.tvinUsername = Utils.findRequiredViewAsType(source, R.id.tvin_username, "field 'tvinUsername'", TextInputLayout.class);
    target.editCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'editCode'", EditText.class);
    target.tvinEmail = Utils.findRequiredViewAsType(source, R.id.tvin_email, "field 'tvinEmail'", TextInputLayout.class);
    target.recyEmail = Utils.findRequiredViewAsType(source, R.id.recy_email, "field 'recyEmail'", RelativeLayout.class);
    target.editPwd = Utils.findRequiredViewAsType(source, R.id.edit_pwd, "field 'editPwd'", EditText.class);
    target.tvinPwd = Utils.findRequiredViewAsType(source, R.id.tvin_pwd, "field 'tvinPwd'", TextInputLayout.class);
    target.editConfirm = Utils.findRequiredViewAsType(source, R.id.edit_confirm, "field 'editConfirm'", EditText.class);
    target.tvinPwdConfirm = Utils.findRequiredViewAsType(source, R.id.tvin_pwd_confirm, "field 'tvinPwdConfirm'", TextInputLayout.class);
    // Same pattern as the back image: the view is stored for unbind, cast into the Button field
    // and given a forwarding listener.
    view = Utils.findRequiredView(source, R.id.btn_complete, "field 'btnComplete' and method 'onViewClicked'");
    target.btnComplete = Utils.castView(view, R.id.btn_complete, "field 'btnComplete'", Button.class);
    btnCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.recyForget = Utils.findRequiredViewAsType(source, R.id.recy_forget, "field 'recyForget'", RelativeLayout.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
    target.recyAgreement = Utils.findRequiredViewAsType(source, R.id.recy_agreement, "field 'recyAgreement'", RelativeLayout.class);
    target.editCenterName = Utils.findRequiredViewAsType(source, R.id.edit_center_name, "field 'editCenterName'", EditText.class);
    target.tvinCenterName = Utils.findRequiredViewAsType(source, R.id.tvin_center_name, "field 'tvinCenterName'", TextInputLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PLGSignUpDetailActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later call hits the guard above.
    this.target = null;

    target.imvActTopBack = null;
    target.textActTop = null;
    target.imvActTopRight = null;
    target.tvActTopRight = null;
    target.rlayActTop = null;
    target.imvLogo = null;
    target.tvTitle = null;
    target.editUsername = null;
    target.tvinUsername = null;
    target.editCode = null;
    target.tvinEmail = null;
    target.recyEmail = null;
    target.editPwd = null;
    target.tvinPwd = null;
    target.editConfirm = null;
    target.tvinPwdConfirm = null;
    target.btnComplete = null;
    target.recyForget = null;
    target.tvTip = null;
    target.tvAgreement = null;
    target.recyAgreement = null;
    target.editCenterName = null;
    target.tvinCenterName = null;

    // Listeners are removed through the saved views, since the matching activity fields were
    // already nulled above.
    imvActTopBackView.setOnClickListener(null);
    imvActTopBackView = null;
    btnCompleteView.setOnClickListener(null);
    btnCompleteView = null;
  }
}
