/*
 * Horizontal row of equal-width score cells separated by narrow divider views, where touch picks a
 * cell and each cell is painted from a selected, unselected or disabled palette. Children
 * alternate cell, divider, cell, so cell i lives at child 2i and dividers sit at odd positions;
 * every method relies on that order. A lift of the finger maps its x to a cell through getIndex
 * and reports it to the TouchSelectLinstent only when it differs from selectIndex, which
 * getIndexCenterX also updates. Touch stays off until setCanSelect2(true), while
 * canSelect(boolean) both gates lift handling and repaints the cells.
 */
package com.lg.newbackend.framework.widger.selectbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class ScoleLayout extends LinearLayout {

    public ScoleLayout(Context context) {
        super(context);
    }

    public ScoleLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Last cell reported or centred on; -1 means none, and it decides which palette
     * canSelect(true) paints.
     */
    int selectIndex = -1;

    boolean canSelect = true;

    /**
     * With false, a press only triggers the listener's canSelect() and a lift selects nothing.
     */
    public void setCanSelect2(boolean canSelect) {
        this.canSelect2 = canSelect;
    }

    /**
     * Rebuilds from scratch: size cells of weight 1 with size - 1 zero-width dividers between
     * them, e.g. size 3 gives cell, divider, cell, divider, cell.
     */
    public void setScoreSize(int size) {
        removeAllViews();

        setOrientation(HORIZONTAL);
        for (int i = 0; i < size; i++) {
            TextView scoleText = new TextView(getContext());
            LayoutParams scoleParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            scoleParams.weight = 1;

            addView(scoleText, scoleParams);

            if (i < size - 1) {

                TextView divisionText = new TextView(getContext());
                LayoutParams divisionParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
                addView(divisionText, divisionParams);
            }
        }
    }

    public void setDivisionWidth(int width) {

        // Divider widths are held to 0..10, so 15 becomes 10 and -3 becomes 0.
        if (width < 0) {
            width = 0;
        } else if (width > 10) {
            width = 10;
        }

        for (int i = 0; i < getChildCount(); i++) {

            if (i % 2 == 1) {
                LayoutParams layoutParams = (LayoutParams) getChildAt(i).getLayoutParams();
                layoutParams.width = width;
                getChildAt(i).setLayoutParams(layoutParams);
            }
        }
    }

    public void setDivisionColor(int color) {
        for (int i = 0; i < getChildCount(); i++) {
            if (i % 2 == 1) {
                // The value is applied as a background resource id, not as a colour int.
                getChildAt(i).setBackgroundResource(color);
            }
        }
    }

    List<String> hasSelectColors = new ArrayList<>();
    List<String> noSelectColors = new ArrayList<>();
    String cannotSelectColor = "#E9E9E9";

    /**
     * Copies the lists, so later changes to the caller's lists have no effect; each list needs one
     * parseable colour string per cell, because hasSelect and noSelect index it by cell number.
     */
    public void setColors(List<String> hasSelectColors, List<String> noSelectColors, String cannotSelectColor) {

        this.hasSelectColors.clear();
        this.hasSelectColors.addAll(hasSelectColors);

        this.noSelectColors.clear();
        this.noSelectColors.addAll(noSelectColors);

        this.cannotSelectColor = cannotSelectColor;
    }


    /**
     * Takes the first child, left to right, whose right edge lies beyond x; a divider counts
     * toward the cell on its left. With children 0..4, x inside child 3 gives (3 - 1) / 2 = 1. An
     * x at or past the last right edge falls through to 0.
     */
    public int getIndex(int currentX) {

        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            if (currentX < getChildAt(i).getRight()) {
                if (i % 2 == 1) {
                    return (i - 1) / 2;
                } else if (i % 2 == 0) {
                    return (i) / 2;
                }
            }
        }

        return 0;
    }


    /**
     * Also records the index as selectIndex, so a later lift on the same cell is not reported
     * again. The index must name an existing cell, and before layout the result is 0.
     */
    public int getIndexCenterX(int currentSelectIndex) {

        this.selectIndex = currentSelectIndex;

        View view = getChildAt(currentSelectIndex * 2);

        return view.getLeft() + view.getWidth() / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!canSelect2) {
                    if (touchSelectLinstent != null) {
                        touchSelectLinstent.canSelect();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:

                if (canSelect2) {
                    if (canSelect) {

                        int currentX = (int) event.getX();
                        int currentSelectIndex = getIndex(currentX);
                        // Reports only changes, so two lifts on one cell give one callback.
                        if (selectIndex != currentSelectIndex) {

                            selectIndex = currentSelectIndex;
                            if (touchSelectLinstent != null) {
                                touchSelectLinstent.touchSelect(selectIndex);
                            }
                        }
                    }
                }
                break;
        }

        // Keeping the LinearLayout result matters: the lift only arrives if the press was
        // consumed, which needs the view to be clickable.
        return super.onTouchEvent(event);
    }

    TouchSelectLinstent touchSelectLinstent;

    public void setTouchSelectLinstent(TouchSelectLinstent touchSelectLinstent) {
        this.touchSelectLinstent = touchSelectLinstent;
    }

    public interface TouchSelectLinstent {
        void touchSelect(int index);

        void canSelect();
    }


    /**
     * Paints every cell from hasSelectColors by cell number; a list shorter than the cell count
     * throws IndexOutOfBoundsException.
     */
    public void hasSelect() {

        for (int i = 0; i < getChildCount(); i++) {

            if (i % 2 == 0) {

                View scoleView = getChildAt(i);

                scoleView.setBackgroundColor(Color.parseColor(hasSelectColors.get(i / 2)));
            }
        }
    }

    public void noSelect() {
        for (int i = 0; i < getChildCount(); i++) {

            if (i % 2 == 0) {

                View scoleView = getChildAt(i);

                scoleView.setBackgroundColor(Color.parseColor(noSelectColors.get(i / 2)));
            }
        }
    }

    /**
     * Starts false, so touch selection stays off until setCanSelect2(true).
     */
    boolean canSelect2 = false;

    /**
     * Stores the flag that gates lift handling and repaints: enabled shows the selected palette
     * when selectIndex >= 0 and the unselected one otherwise; disabled paints every cell with
     * cannotSelectColor.
     */
    public void canSelect(boolean canSelect) {
        this.canSelect = canSelect;

        if (canSelect) {
            if (selectIndex >= 0) {

                hasSelect();
            } else {

                noSelect();
            }
        } else {
            for (int i = 0; i < getChildCount(); i++) {
                if (i % 2 == 0) {
                    getChildAt(i).setBackgroundColor(Color.parseColor(cannotSelectColor));
                }
            }
        }
    }
}
