/*
 * ButterKnife binding for NotePayloadsActivity. The constructor finds the seven annotated views in
 * the source view, which defaults to the window's decor view. It assigns them to the activity's
 * fields and wires the back image to onViewClicked. unbind nulls those fields and detaches the
 * click listener, and it may run only once.
 */
package com.lg.newbackend.ui.view.notes;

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

public class NotePayloadsActivity_ViewBinding implements Unbinder {
  private NotePayloadsActivity target;

  /**
   * Kept only so unbind can remove the click listener from the back image.
   */
  private View view7f090301;

  @UiThread
  public NotePayloadsActivity_ViewBinding(NotePayloadsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotePayloadsActivity_ViewBinding(final NotePayloadsActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredView throws if the id is missing, so the layout must contain every
    // bound id.
    view = Utils.findRequiredView(source, R.id.imv_act_top_back, "field 'imvActTopBack' and method 'onViewClicked'");
    target.imvActTopBack = Utils.castView(view, R.id.imv_act_top_back, "field 'imvActTopBack'", ImageView.class);
    view7f090301 = view;
    // The debouncing listener drops clicks that arrive in quick succession, so one fast double tap
    // triggers onViewClicked once.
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
    target.rlEmptyView = Utils.findRequiredViewAsType(source, R.id.rl_empty_view, "field 'rlEmptyView'", RelativeLayout.class);
    target.tvEmptyTip = Utils.findRequiredViewAsType(source, R.id.tv_empty_tip, "field 'tvEmptyTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotePayloadsActivity target = this.target;
    // A second unbind call fails here because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imvActTopBack = null;
    target.textActTop = null;
    target.imvActTopRight = null;
    target.tvActTopRight = null;
    target.rlayActTop = null;
    target.rlEmptyView = null;
    target.tvEmptyTip = null;

    // Removing the listener drops the anonymous class's reference to the activity held by the
    // view.
    view7f090301.setOnClickListener(null);
    view7f090301 = null;
  }
}
