/*
 * Binds PLGTestReportActivity's annotated view fields and its back-icon click with Butter Knife.
 * The constructor finds each required view under a root view, the window's decor view by default,
 * casts it and assigns it to the activity's field. It also routes clicks on the back icon to
 * onViewClicked through a debouncing listener. It must be built after the layout is set so the
 * views exist, and unbind nulls the same fields and removes the listener, once only.
 */
package com.lg.newbackend.ui.view.reports;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lg.newbackend.R;

public class PLGTestReportActivity_ViewBinding implements Unbinder {
  private PLGTestReportActivity target;

  private View imvActTopBackView;

  @UiThread
  public PLGTestReportActivity_ViewBinding(PLGTestReportActivity target) {
    // The decor view is the root searched, so any view in the window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PLGTestReportActivity_ViewBinding(final PLGTestReportActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the quoted text names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.imv_act_top_back, "field 'imvActTopBack' and method 'onViewClicked'");
    target.imvActTopBack = Utils.castView(view, R.id.imv_act_top_back, "field 'imvActTopBack'", ImageView.class);
    // The back icon view is kept so unbind can later remove its click listener.
    imvActTopBackView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap calls finish through
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.textActTop = Utils.findRequiredViewAsType(source, R.id.text_act_top, "field 'textActTop'", TextView.class);
    target.imvActTopRight = Utils.findRequiredViewAsType(source, R.id.imv_act_top_right, "field 'imvActTopRight'", ImageView.class);
    target.tvActTopRight = Utils.findRequiredViewAsType(source, R.id.tv_act_top_right, "field 'tvActTopRight'", TextView.class);
    target.rlayActTop = Utils.findRequiredViewAsType(source, R.id.rlay_act_top, "field 'rlayActTop'", RelativeLayout.class);
    target.wevTestReport = Utils.findRequiredViewAsType(source, R.id.wev_test_report, "field 'wevTestReport'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PLGTestReportActivity target = this.target;
    // A second unbind fails here because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later call hits the check above.
    this.target = null;

    target.imvActTopBack = null;
    target.textActTop = null;
    target.imvActTopRight = null;
    target.tvActTopRight = null;
    target.rlayActTop = null;
    target.wevTestReport = null;

    imvActTopBackView.setOnClickListener(null);
    imvActTopBackView = null;
  }
}
