package com.lg.newbackend.ui.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontally scrolling row of text tabs, one per title. The current tab is coloured and
 * underlined; a tap reports the tab's index to the listener, which usually moves a pager that
 * then calls setCurrentTab back.
 */
public class TabsView extends HorizontalScrollView {

    private static final int COLOR_SELECTED = Color.parseColor("#FF9800");
    private static final int COLOR_NORMAL = Color.parseColor("#666666");

    private LinearLayout tabsLayout;
    private final List<TextView> tabs = new ArrayList<>();
    private int currentTab = -1;
    private OnTabsItemClickListener listener;

    public TabsView(Context context) {
        super(context);
        init(context);
    }

    public TabsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TabsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setHorizontalScrollBarEnabled(false);
        tabsLayout = new LinearLayout(context);
        tabsLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Replaces the tabs with one per title, text size in sp, and selects the first.
     */
    public void setTabs(List<String> titles, int textSize) {
        tabsLayout.removeAllViews();
        tabs.clear();
        currentTab = -1;
        if (titles == null) {
            return;
        }
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < titles.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i).replaceAll("\\\\", ""));
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding / 2, padding, padding / 2);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentTab(index, true);
                    if (listener != null) {
                        listener.onClick(v, index);
                    }
                }
            });
            tabsLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            tabs.add(tab);
        }
        setCurrentTab(0, false);
    }

    /**
     * Marks the tab at index as current; with scroll true it also scrolls the row to show it.
     * An index outside the tabs is ignored.
     */
    public void setCurrentTab(int index, boolean scroll) {
        if (index < 0 || index >= tabs.size() || index == currentTab) {
            return;
        }
        currentTab = index;
        for (int i = 0; i < tabs.size(); i++) {
            TextView tab = tabs.get(i);
            boolean selected = i == index;
            tab.setSelected(selected);
            tab.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            tab.getPaint().setUnderlineText(selected);
            tab.invalidate();
        }
        if (scroll) {
            final TextView tab = tabs.get(index);
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
    }

    public void setOnTabsItemClickListener(OnTabsItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnTabsItemClickListener {
        void onClick(View view, int index);
    }
}
