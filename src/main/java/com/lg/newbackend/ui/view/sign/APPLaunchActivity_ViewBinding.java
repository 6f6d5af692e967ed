/*
 * Binds APPLaunchActivity's annotated fields to its layout: each view is found by id, cast and
 * stored in the activity. The login and sign-up buttons get debouncing listeners that both call
 * onViewClicked. unbind clears the fields and listeners and may run only once.
 */
package com.lg.newbackend.ui.view.sign;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lg.newbackend.R;

public class APPLaunchActivity_ViewBinding implements Unbinder {
  private APPLaunchActivity target;

  private View btnLoginView;
  private View btnSignUpView;

  @UiThread
  public APPLaunchActivity_ViewBinding(APPLaunchActivity target) {
    // Lookups start from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public APPLaunchActivity_ViewBinding(final APPLaunchActivity target, View source) {
    this.target = target;

    View view;
    // A missing id makes findRequiredView throw, naming the field and method in its message.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    // Repeated fast clicks are debounced before onViewClicked is reached.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sign_up, "field 'btnSignUp' and method 'onViewClicked'");
    target.btnSignUp = Utils.castView(view, R.id.btn_sign_up, "field 'btnSignUp'", Button.class);
    btnSignUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imvLogo = Utils.findRequiredViewAsType(source, R.id.imv_logo, "field 'imvLogo'", ImageView.class);
    target.tvLogoTitle = Utils.findRequiredViewAsType(source, R.id.tv_logo_title, "field 'tvLogoTitle'", TextView.class);
    target.tvAppInc = Utils.findRequiredViewAsType(source, R.id.tv_app_Inc, "field 'tvAppInc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    APPLaunchActivity target = this.target;
    // Clearing target on the first call makes a second unbind throw instead of dereferencing
    // nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLogin = null;
    target.btnSignUp = null;
    target.imvLogo = null;
    target.tvLogoTitle = null;
    target.tvAppInc = null;

    // The stored button views are needed here because the activity's fields were already set to
    // null above.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    btnSignUpView.setOnClickListener(null);
    btnSignUpView = null;
  }
}
