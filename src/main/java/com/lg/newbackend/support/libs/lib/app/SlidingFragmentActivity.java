package com.lg.newbackend.support.libs.lib.app;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import com.lg.newbackend.support.libs.lib.SlidingMenu;
import com.lg.newbackend.ui.view.sign.BaseActivity;

/**
 * The app's BaseActivity with a SlidingMenu: setContentView gives the content,
 * setBehindContentView the menu (both in onCreate). In onPostCreate the SlidingMenu takes the
 * content's place, or, with the sliding action bar enabled (the default), the place of the whole
 * window content so that the action bar slides too.
 */
public class SlidingFragmentActivity extends BaseActivity implements SlidingActivityBase {

    private SlidingMenu mSlidingMenu;
    private View mViewAbove;
    private View mViewBehind;
    private boolean mEnableSlide = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mSlidingMenu = new SlidingMenu(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (mViewBehind == null || mViewAbove == null) {
            throw new IllegalStateException("Both setBehindContentView must be called in onCreate in addition to setContentView.");
        }
        if (mEnableSlide) {
            ViewGroup decor = (ViewGroup) getWindow().getDecorView();
            ViewGroup decorChild = (ViewGroup) decor.getChildAt(0);
            TypedArray a = getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
            int background = a.getResourceId(0, 0);
            a.recycle();
            decor.removeView(decorChild);
            decorChild.setBackgroundResource(background);
            decor.addView(mSlidingMenu);
            mSlidingMenu.setContent(decorChild);
        } else {
            ViewGroup parent = (ViewGroup) mViewAbove.getParent();
            if (parent != null) {
                parent.removeView(mViewAbove);
                parent.addView(mSlidingMenu);
            }
            mSlidingMenu.setContent(mViewAbove);
        }
    }

    /**
     * Also finds views of the menu before it joins the window, so fragments can be put into it
     * from onCreate.
     */
    @Override
    public <T extends View> T findViewById(int id) {
        T v = super.findViewById(id);
        if (v == null && mSlidingMenu != null) {
            v = mSlidingMenu.findViewById(id);
        }
        return v;
    }

    @Override
    public void setContentView(int id) {
        setContentView(getLayoutInflater().inflate(id, null));
    }

    @Override
    public void setContentView(View v) {
        setContentView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View v, LayoutParams params) {
        super.setContentView(v, params);
        mViewAbove = v;
    }

    @Override
    public void setBehindContentView(int id) {
        setBehindContentView(getLayoutInflater().inflate(id, null));
    }

    @Override
    public void setBehindContentView(View v) {
        setBehindContentView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setBehindContentView(View v, LayoutParams params) {
        mViewBehind = v;
        mSlidingMenu.setMenu(v);
    }

    @Override
    public SlidingMenu getSlidingMenu() {
        return mSlidingMenu;
    }

    @Override
    public void toggle() {
        mSlidingMenu.toggle();
    }

    @Override
    public void showContent() {
        mSlidingMenu.showContent();
    }

    @Override
    public void showMenu() {
        mSlidingMenu.showMenu();
    }

    /**
     * There is only the left menu, so this opens it.
     */
    @Override
    public void showSecondaryMenu() {
        mSlidingMenu.showMenu();
    }

    /**
     * Takes effect only when called before onPostCreate.
     */
    @Override
    public void setSlidingActionBarEnabled(boolean b) {
        mEnableSlide = b;
    }

    /**
     * Back closes an open menu first.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mSlidingMenu.isMenuShowing()) {
            showContent();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
