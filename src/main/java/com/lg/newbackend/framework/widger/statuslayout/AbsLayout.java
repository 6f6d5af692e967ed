/*
 * Base for one piece of a status layout. initLayout makes a ViewStub pointing at a layout
 * resource, and setView stores the view that subclasses then fill through setData.
 */
package com.lg.newbackend.framework.widger.statuslayout;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.LayoutRes;

public abstract class AbsLayout {

    protected View mContentView;
    protected ViewStub mLayoutVs;

    /**
     * Must run before getLayoutVs, which otherwise returns null.
     */
    protected void initLayout(@LayoutRes int layoutId, Context context) {
        mLayoutVs = new ViewStub(context);
        mLayoutVs.setLayoutResource(layoutId);
    }

    protected ViewStub getLayoutVs() {
        return mLayoutVs;
    }

    protected void setView(View view) {
        this.mContentView = view;
    }

    protected abstract void setData(Object... args);
}
