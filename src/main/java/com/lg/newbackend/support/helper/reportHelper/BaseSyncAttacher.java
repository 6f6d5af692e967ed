/*
 * Shows a spinning sync icon on an action-bar menu item while a manual sync runs. BaseSyncListener
 * receives ManualSyncManager callbacks. Through the outer instance's context field and helpers, it
 * puts a rotating ImageView in as the item's action view on start and removes it on success or
 * failure.
 */
package com.lg.newbackend.support.helper.reportHelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.lg.newbackend.R;
import com.lg.newbackend.support.managers.ManualSyncManager;
import com.lg.newbackend.ui.view.notes.Fragment_Notes_Base;

public class BaseSyncAttacher {
    /**
     * Context that BaseSyncListener.onStart passes when inflating the animated icon; nothing shown
     * here assigns it.
     */
    protected FragmentActivity context;
    protected Fragment_Notes_Base fragment;

    protected void showSyncAnim(Context context, MenuItem menuItem) {
        showMenuAnimation(context, R.drawable.icon_actionbar_sync, R.anim.sync_anim, menuItem);
    }

    protected void showMenuAnimation(Context instanceContext, int drawableResid, int animationId, MenuItem menuItem) {
        // Clearing any earlier action view first means repeated starts do not leave an old view
        // still animating.
        stopAnimation(menuItem);
        // Do animation start
        LayoutInflater inflater = (LayoutInflater) instanceContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the view is handed straight to the menu item as its
        // action view.
        ImageView iv = (ImageView) inflater.inflate(R.layout.action_view,
                null);
        iv.setImageResource(drawableResid);
        Animation animation = AnimationUtils.loadAnimation(instanceContext,
                animationId);
        iv.startAnimation(animation);
        menuItem.setActionView(iv);
    }

    protected void stopAnimation(MenuItem mainMenuItem) {
        if (mainMenuItem == null) return;
        if (mainMenuItem.getActionView() == null) return;
        mainMenuItem.getActionView().clearAnimation();
        mainMenuItem.setActionView(null);
    }

   /**
    * Non-static inner class so its callbacks can read the outer context field.
    */
   public class BaseSyncListener implements ManualSyncManager.SyncListener {

        public MenuItem menuItem;

        public BaseSyncListener(MenuItem menuItem) {
            this.menuItem = menuItem;
        }

        @Override
        public void onStart() {
            if (menuItem == null) return;
            menuItem.setVisible(true);
            showSyncAnim(context, menuItem);
        }

        @Override
        public void onSuccess() {
            if (menuItem == null) return;
            // Only stops the animation and leaves visibility as it was, whereas onFailed also
            // forces the item visible.
            stopAnimation(menuItem);
        }

        @Override
        public void onFailed() {
            if (menuItem == null) return;
            menuItem.setVisible(true);
            stopAnimation(menuItem);
        }
    }
}
