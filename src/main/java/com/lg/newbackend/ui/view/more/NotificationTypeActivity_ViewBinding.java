/*
 * Looks up each view of NotificationTypeActivity that is marked with @BindView, assigns it to its
 * field, and makes the back image call onViewClicked. unbind clears those fields and the click
 * listener.
 */
package com.lg.newbackend.ui.view.more;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lg.newbackend.R;

public class NotificationTypeActivity_ViewBinding implements Unbinder {
    private NotificationTypeActivity target;
    private View view7f090301;

    @UiThread
    public NotificationTypeActivity_ViewBinding(NotificationTypeActivity target) {
        // The one-argument form searches the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NotificationTypeActivity_ViewBinding(final NotificationTypeActivity target, View source) {
        this.target = target;
        // The required-view lookups fail with an error naming the field when an id is missing from
        // the layout.
        View view = Utils.findRequiredView(source, R.id.imv_act_top_back, "field 'imvActTopBack' and method 'onViewClicked'");
        target.imvActTopBack = Utils.castView(view, R.id.imv_act_top_back, "field 'imvActTopBack'", ImageView.class);
        // Kept so that unbind can remove the listener from the back view.
        this.view7f090301 = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so a fast double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.textActTop = Utils.findRequiredViewAsType(source, R.id.text_act_top, "field 'textActTop'", TextView.class);
        target.imvActTopRight = Utils.findRequiredViewAsType(source, R.id.imv_act_top_right, "field 'imvActTopRight'", ImageView.class);
        target.tvActTopRight = Utils.findRequiredViewAsType(source, R.id.tv_act_top_right, "field 'tvActTopRight'", TextView.class);
        target.rlayActTop = Utils.findRequiredViewAsType(source, R.id.rlay_act_top, "field 'rlayActTop'", RelativeLayout.class);
        target.pullRefreshList = Utils.findRequiredViewAsType(source, R.id.pull_refresh_list, "field 'pullRefreshList'", PullToRefreshListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is cleared first, so a second unbind reaches the IllegalStateException below
        // instead of clearing the fields again.
        NotificationTypeActivity target = this.target;
        if (target != null) {
            this.target = null;
            target.imvActTopBack = null;
            target.textActTop = null;
            target.imvActTopRight = null;
            target.tvActTopRight = null;
            target.rlayActTop = null;
            target.pullRefreshList = null;
            this.view7f090301.setOnClickListener(null);
            this.view7f090301 = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
