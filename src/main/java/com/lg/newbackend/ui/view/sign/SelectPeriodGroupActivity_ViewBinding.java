/*
 * Binds SelectPeriodGroupActivity's school-year label, school-year row and empty-state text by id,
 * searching the window's decor view when only the activity is given, and unbind clears those three
 * fields again. No listeners are attached here; the activity sets its own click listener on the
 * row. The activity reference is nulled on the first unbind, so a second call throws.
 */
package com.lg.newbackend.ui.view.sign;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lg.newbackend.R;

public class SelectPeriodGroupActivity_ViewBinding implements Unbinder {
  private SelectPeriodGroupActivity target;

  @UiThread
  public SelectPeriodGroupActivity_ViewBinding(SelectPeriodGroupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectPeriodGroupActivity_ViewBinding(SelectPeriodGroupActivity target, View source) {
    this.target = target;

    target.tvSchoolYearNames = Utils.findRequiredViewAsType(source, R.id.tv_school_year_names, "field 'tvSchoolYearNames'", TextView.class);
    target.rlSchoolYears = Utils.findRequiredViewAsType(source, R.id.rl_school_years, "field 'rlSchoolYears'", RelativeLayout.class);
    target.tvEmptyView = Utils.findRequiredViewAsType(source, R.id.tv_empty_view, "field 'tvEmptyView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPeriodGroupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSchoolYearNames = null;
    target.rlSchoolYears = null;
    target.tvEmptyView = null;
  }
}
