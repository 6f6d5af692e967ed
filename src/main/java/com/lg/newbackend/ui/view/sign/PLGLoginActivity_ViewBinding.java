/*
 * Binds PLGLoginActivity's view fields to views in its layout and routes clicks on five of them to
 * onViewClicked. The constructor looks up each view by id and cast type, failing when a required
 * view is missing. It keeps the clickable views so unbind can detach their listeners. unbind nulls
 * every field on the activity and may run only once.
 */
package com.lg.newbackend.ui.view.sign;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.lg.newbackend.R;

public class PLGLoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; null marks the binding as cleared.
   */
  private PLGLoginActivity target;

  /**
   * Click-bound views kept only so unbind can remove their listeners.
   */
  private View imvActTopBackView;
  private View btnLoginView;
  private View tvForgetView;
  private View tvSignInView;
  private View layOtherLoginView;

  @UiThread
  public PLGLoginActivity_ViewBinding(PLGLoginActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // before this binding is built.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PLGLoginActivity_ViewBinding(final PLGLoginActivity target, View source) {
    this.target = target;

    View view;
    // Clickable views are looked up untyped first, so one lookup serves both the cast field and
    // the click listener.
    view = Utils.findRequiredView(source, R.id.imv_act_top_back, "field 'imvActTopBack' and method 'onViewClicked'");
    target.imvActTopBack = Utils.castView(view, R.id.imv_act_top_back, "field 'imvActTopBack'", ImageView.class);
    imvActTopBackView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click's frame has
    // passed, so a quick double tap on login reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views without click handlers are found and cast in a single call.
    target.textActTop = Utils.findRequiredViewAsType(source, R.id.text_act_top, "field 'textActTop'", TextView.class);
    target.imvActTopRight = Utils.findRequiredViewAsType(source, R.id.imv_act_top_right, "field 'imvActTopRight'", ImageView.class);
    target.tvActTopRight = Utils.findRequiredViewAsType(source, R.id.tv_act_top_right, "field 'tvActTopRight'", TextView.class);
    target.rlayActTop = Utils.findRequiredViewAsType(source, R.id.rlay_act_top, "field 'rlayActTop'", RelativeLayout.class);
    target.imvLogoLogin = Utils.findRequiredViewAsType(source, R.id.imv_logo_login, "field 'imvLogoLogin'", ImageView.class);
    target.imvLogoStart = Utils.findRequiredViewAsType(source, R.id.imv_logo_start, "field 'imvLogoStart'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.editUsername = Utils.findRequiredViewAsType(source, R.id.edit_username, "field 'editUsername'", EditText.class);
    target.tvinUsername = Utils.findRequiredViewAsType(source, R.id.tvin_username, "field 'tvinUsername'", TextInputLayout.class);
    target.editPwd = Utils.findRequiredViewAsType(source, R.id.edit_pwd, "field 'editPwd'", EditText.class);
    target.tvinPwd = Utils.findRequiredViewAsType(source, R.id.tvin_pwd, "field 'tvinPwd'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget, "field 'tvForget' and method 'onViewClicked'");
    target.tvForget = Utils.castView(view, R.id.tv_forget, "field 'tvForget'", TextView.class);
    tvForgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sign_in, "field 'tvSignIn' and method 'onViewClicked'");
    target.tvSignIn = Utils.castView(view, R.id.tv_sign_in, "field 'tvSignIn'", TextView.class);
    tvSignInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.recyForget = Utils.findRequiredViewAsType(source, R.id.recy_forget, "field 'recyForget'", RelativeLayout.class);
    target.tvLoginWechat = Utils.findRequiredViewAsType(source, R.id.tv_login_wechat, "field 'tvLoginWechat'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lay_other_login, "field 'layOtherLogin' and method 'onViewClicked'");
    target.layOtherLogin = Utils.castView(view, R.id.lay_other_login, "field 'layOtherLogin'", LinearLayout.class);
    layOtherLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvShowPassword = Utils.findRequiredViewAsType(source, R.id.tv_show_password, "field 'tvShowPassword'", ToggleButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PLGLoginActivity target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imvActTopBack = null;
    target.textActTop = null;
    target.imvActTopRight = null;
    target.tvActTopRight = null;
    target.rlayActTop = null;
    target.imvLogoLogin = null;
    target.imvLogoStart = null;
    target.tvTitle = null;
    target.editUsername = null;
    target.tvinUsername = null;
    target.editPwd = null;
    target.tvinPwd = null;
    target.btnLogin = null;
    target.tvForget = null;
    target.tvSignIn = null;
    target.recyForget = null;
    target.tvLoginWechat = null;
    target.layOtherLogin = null;
    target.tvShowPassword = null;

    // Listeners are removed so these views stop referencing the activity through the anonymous
    // click handlers.
    imvActTopBackView.setOnClickListener(null);
    imvActTopBackView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    tvForgetView.setOnClickListener(null);
    tvForgetView = null;
    tvSignInView.setOnClickListener(null);
    tvSignInView = null;
    layOtherLoginView.setOnClickListener(null);
    layOtherLoginView = null;
  }
}
