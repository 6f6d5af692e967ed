package com.lg.newbackend.support.libs.lib.app;

import android.view.View;
import android.view.ViewGroup;

import com.lg.newbackend.support.libs.lib.SlidingMenu;

/**
 * Implemented by activities that host a SlidingMenu. The three setBehindContentView overloads
 * mirror the activity's own setContentView overloads (layout id, view, view with params), but they
 * fill the view shown behind the main content.
 */
public interface SlidingActivityBase {

    /**
     * Set the Behind View Content from a layout resource. The resource will be inflated, adding all top-level views to the screen.
     *
     * @param layoutResID Resource ID to be inflated.
     */
    void setBehindContentView(int layoutResID);

    /**
     * Set the Behind View Content to an explicit view. This view is placed directly into the screen's view hierarchy. It can itself be a complex view hierarchy.
     *
     * @param view The desired content to display.
     */
    public void setBehindContentView(View view);

    /**
     * Set the Behind View Content to an explicit view with the given layout parameters.
     *
     * @param view The desired content to display.
     * @param layoutParams Layout parameters for the view.
     */
    public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams);

    /**
     * @return The SlidingMenu attached to this activity.
     */
    SlidingMenu getSlidingMenu();

    /**
     * Toggles the SlidingMenu. If it is open, it will be closed, and vice versa.
     */
    void toggle();

    /**
     * Close the SlidingMenu and show the Above View.
     */
    public void showContent();

    /**
     * Open the SlidingMenu and show the Behind View.
     */
    void showMenu();

    /**
     * Open the SlidingMenu and show the secondary Behind View.
     */
    void showSecondaryMenu();

    /**
     * Control whether the ActionBar slides along with the Above View.
     *
     * @param slidingActionBarEnabled true to slide the actionbar, false otherwise.
     */
    public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled);

}
