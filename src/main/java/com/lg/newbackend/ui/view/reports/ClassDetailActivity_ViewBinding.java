/*
 * Connects ClassDetailActivity's @BindView fields to views looked up by id under a source view,
 * which by default is the activity window's decor view. It also routes clicks on the back arrow to
 * onViewClicked. The constructor fills every field, and unbind clears them along with the click
 * listener. unbind works once only: a second call finds target null and throws
 * IllegalStateException.
 */
package com.lg.newbackend.ui.view.reports;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lg.newbackend.R;

public class ClassDetailActivity_ViewBinding implements Unbinder {
  private ClassDetailActivity target;

  /**
   * Holds the back arrow so that unbind can remove its click listener later.
   */
  private View view7f090301;

  @UiThread
  public ClassDetailActivity_ViewBinding(ClassDetailActivity target) {
    // The decor view is the search root, so the activity's content view must already be set when
    // this binding is built.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassDetailActivity_ViewBinding(final ClassDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the description string names the field
    // and the method in that error.
    view = Utils.findRequiredView(source, R.id.imv_act_top_back, "field 'imvActTopBack' and method 'onViewClicked'");
    target.imvActTopBack = Utils.castView(view, R.id.imv_act_top_back, "field 'imvActTopBack'", ImageView.class);
    view7f090301 = view;
    // The debouncing listener ignores a click that follows another one too quickly, so a double
    // tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // findRequiredViewAsType also checks the view's class and throws on a mismatch.
    target.textActTop = Utils.findRequiredViewAsType(source, R.id.text_act_top, "field 'textActTop'", TextView.class);
    target.imvActTopRight = Utils.findRequiredViewAsType(source, R.id.imv_act_top_right, "field 'imvActTopRight'", ImageView.class);
    target.tvActTopRight = Utils.findRequiredViewAsType(source, R.id.tv_act_top_right, "field 'tvActTopRight'", TextView.class);
    target.rlayActTop = Utils.findRequiredViewAsType(source, R.id.rlay_act_top, "field 'rlayActTop'", RelativeLayout.class);
    target.imvClass = Utils.findRequiredViewAsType(source, R.id.imv_class, "field 'imvClass'", ImageView.class);
    target.tvObserveTitle = Utils.findRequiredViewAsType(source, R.id.tv_observe_title, "field 'tvObserveTitle'", TextView.class);
    target.tvObserveContent = Utils.findRequiredViewAsType(source, R.id.tv_observe_content, "field 'tvObserveContent'", TextView.class);
    target.tvInspectTitle = Utils.findRequiredViewAsType(source, R.id.tv_inspect_title, "field 'tvInspectTitle'", TextView.class);
    target.tvInspectContent = Utils.findRequiredViewAsType(source, R.id.tv_inspect_content, "field 'tvInspectContent'", TextView.class);
    target.tvActivityTitle = Utils.findRequiredViewAsType(source, R.id.tv_activity_title, "field 'tvActivityTitle'", TextView.class);
    target.tvActivityContent = Utils.findRequiredViewAsType(source, R.id.tv_activity_content, "field 'tvActivityContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassDetailActivity target = this.target;
    // Because target is cleared before the fields, any later unbind fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imvActTopBack = null;
    target.textActTop = null;
    target.imvActTopRight = null;
    target.tvActTopRight = null;
    target.rlayActTop = null;
    target.imvClass = null;
    target.tvObserveTitle = null;
    target.tvObserveContent = null;
    target.tvInspectTitle = null;
    target.tvInspectContent = null;
    target.tvActivityTitle = null;
    target.tvActivityContent = null;

    // Removing the listener drops its reference to the activity.
    view7f090301.setOnClickListener(null);
    view7f090301 = null;
  }
}
