package com.lg.newbackend.framework.widger.statuslayout;

import android.view.View;

/**
 * Each callback passes the layout id with the view, so one listener can serve several layouts.
 */
public interface OnShowHideViewListener {
    /**
     * call when showing view
     *
     * @param view       the view object showing
     * @param layoutId The id of showing layout
     */
    void onShowView(View view, int layoutId);

    /**
     * call when hiding view
     *
     * @param view       the view object hidden
     * @param layoutId The id of hidden layout
     */
    void onHideView(View view, int layoutId);
}
