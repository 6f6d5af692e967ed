/*
 * Lays the menu under the content in one FrameLayout and moves only the content's translationX.
 * The menu never moves; its visibility follows mMenuShowing. onInterceptTouchEvent decides whether
 * a sideways swipe or a tap on the content strip belongs to the menu. onTouchEvent then drags the
 * content and, on release, settles it open or closed at the halfway point. Touch handling stays
 * off until both views are set.
 */
package com.lg.newbackend.support.libs.lib;

import android.content.Context;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 左侧滑动菜单
 * Holds a menu view behind a content view. showMenu slides the content to the right so that the
 * menu shows at the left, leaving BEHIND_OFFSET_DP of the content in sight; a tap on that strip,
 * or showContent, slides it back. A sideways swipe on the content drags it open or closed.
 */
public class SlidingMenu extends FrameLayout {

    private static final int BEHIND_OFFSET_DP = 60;
    private static final long SLIDE_DURATION = 250;

    private View mMenu;
    private View mContent;
    /**
     * Set at the start of showMenu and showContent, before the slide ends. Drags read it to know
     * which direction to accept.
     */
    private boolean mMenuShowing;
    private final int mBehindOffset;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mDownTranslation;
    private boolean mDragging;

    public SlidingMenu(Context context) {
        super(context);
        mBehindOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, BEHIND_OFFSET_DP,
                context.getResources().getDisplayMetrics());
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The view shown behind the content when the menu is open.
     */
    public void setMenu(View menu) {
        if (mMenu != null) {
            removeView(mMenu);
        }
        mMenu = menu;
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The right margin gives the menu the width of the gap the open content leaves, so it
        // stops where the visible strip begins.
        params.rightMargin = mBehindOffset;
        // Index 0 puts the menu below the content in drawing order, whether it is set before or
        // after the content.
        addView(menu, 0, params);
        // Follows the current state, so a menu set while the menu is open shows at once.
        menu.setVisibility(mMenuShowing ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The view that slides aside to show the menu.
     */
    public void setContent(View content) {
        if (mContent != null) {
            removeView(mContent);
        }
        mContent = content;
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean isMenuShowing() {
        return mMenuShowing;
    }

    public void toggle() {
        if (mMenuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    public void showMenu() {
        mMenuShowing = true;
        if (mMenu != null) {
            mMenu.setVisibility(View.VISIBLE);
        }
        if (mContent != null) {
            mContent.animate().cancel();
            mContent.animate().translationX(getOpenTranslation()).setDuration(SLIDE_DURATION).start();
        }
    }

    public void showContent() {
        mMenuShowing = false;
        if (mContent != null) {
            mContent.animate().cancel();
            // The end action checks mMenuShowing again, so a showMenu that comes during the slide
            // back leaves the menu visible.
            mContent.animate().translationX(0).setDuration(SLIDE_DURATION).withEndAction(new Runnable() {
                @Override
                public void run() {
                    if (!mMenuShowing && mMenu != null) {
                        mMenu.setVisibility(View.INVISIBLE);
                    }
                }
            }).start();
        } else if (mMenu != null) {
            mMenu.setVisibility(View.INVISIBLE);
        }
    }

    private int getOpenTranslation() {
        // Width minus the offset, with a floor of 0 for a view not yet laid out or narrower than
        // the offset. For example, 1080px wide with a 180px offset gives 900.
        return Math.max(0, getWidth() - mBehindOffset);
    }

    /**
     * Takes the touch when a sideways swipe opens or closes the menu; while the menu is open, also
     * every touch on the strip of content still in sight.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mContent == null || mMenu == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                // With the menu open, a down on the visible strip (x at or past the content's left
                // edge) is taken at once. The content's own views then never see the tap that
                // closes the menu.
                return mMenuShowing && ev.getX() >= getOpenTranslation();
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // Only moves past the touch slop that are more sideways than vertical count, and
                // only in the direction that changes the state: right opens a closed menu, left
                // closes an open one. Vertical scrolls stay with the children.
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)
                        && (mMenuShowing ? dx < 0 : dx > 0)) {
                    startDrag(ev);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private void startDrag(MotionEvent ev) {
        mDragging = true;
        // Measuring from this point, not from the down point, avoids a jump by the slop distance
        // when the drag starts.
        mDownX = ev.getX();
        mContent.animate().cancel();
        // Read after cancel, so a drag caught during a slide starts from where the content is now.
        mDownTranslation = mContent.getTranslationX();
        mMenu.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mContent == null || mMenu == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            // Returning true on down makes the rest of a gesture that no child took come here.
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                // Starts the drag here when the gesture came straight to this view instead of
                // being intercepted.
                if (!mDragging && Math.abs(dx) > mTouchSlop && (mMenuShowing ? dx < 0 : dx > 0)) {
                    startDrag(ev);
                }
                if (mDragging) {
                    float translation = mDownTranslation + ev.getX() - mDownX;
                    // Clamped between closed (0) and fully open, so the content can't be dragged
                    // past either end.
                    mContent.setTranslationX(Math.max(0, Math.min(getOpenTranslation(), translation)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // With an open position of 900px, a release at 460 opens the menu and one at
                    // 450 closes it.
                    if (mContent.getTranslationX() > getOpenTranslation() / 2f) {
                        showMenu();
                    } else {
                        showContent();
                    }
                } else if (mMenuShowing) {
                    // a tap on the content strip closes the menu
                    showContent();
                }
                return true;
            default:
                return true;
        }
    }
}
