/*
 * Connects PLGPinCodeActivity's bound fields and click handler to views found under a source view,
 * and clears them again in unbind. The one-argument constructor uses the activity's decor view as
 * the source. The two-argument constructor looks up each id, casts it to the field's type, and
 * attaches click listeners that forward to onViewClicked. The two clickable views are also kept in
 * fields so that unbind can detach their listeners.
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

public class PLGPinCodeActivity_ViewBinding implements Unbinder {
  private PLGPinCodeActivity target;

  private View imvActTopBackView;

  private View btnNextView;

  @UiThread
  public PLGPinCodeActivity_ViewBinding(PLGPinCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PLGPinCodeActivity_ViewBinding(final PLGPinCodeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.imv_act_top_back, "field 'imvActTopBack' and method 'onViewClicked'");
    target.imvActTopBack = Utils.castView(view, R.id.imv_act_top_back, "field 'imvActTopBack'", ImageView.class);
    imvActTopBackView = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so one double
    // tap cannot start two validation requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textActTop = Utils.findRequiredViewAsType(source, R.id.text_act_top, "field 'textActTop'", TextView.class);
    target.imvActTopRight = Utils.findRequiredViewAsType(source, R.id.imv_act_top_right, "field 'imvActTopRight'", ImageView.class);
    target.tvActTopRight = Utils.findRequiredViewAsType(source, R.id.tv_act_top_right, "field 'tvActTopRight'", TextView.class);
    target.rlayActTop = Utils.findRequiredViewAsType(source, R.id.rlay_act_top, "field 'rlayActTop'", RelativeLayout.class);
    target.imvLogo = Utils.findRequiredViewAsType(source, R.id.imv_logo, "field 'imvLogo'", ImageView.class);
    target.pincodeInput = Utils.findRequiredViewAsType(source, R.id.pincode_input, "field 'pincodeInput'", EditText.class);
    target.tvinPinCode = Utils.findRequiredViewAsType(source, R.id.tvin_pin_code, "field 'tvinPinCode'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PLGPinCodeActivity target = this.target;
    // A second unbind call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imvActTopBack = null;
    target.textActTop = null;
    target.imvActTopRight = null;
    target.tvActTopRight = null;
    target.rlayActTop = null;
    target.imvLogo = null;
    target.pincodeInput = null;
    target.tvinPinCode = null;
    target.btnNext = null;

    // The listeners hold the activity as target, so they are removed before the view references
    // are dropped.
    imvActTopBackView.setOnClickListener(null);
    imvActTopBackView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
