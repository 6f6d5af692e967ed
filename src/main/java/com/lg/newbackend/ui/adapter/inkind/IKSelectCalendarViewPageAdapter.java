/*
 * Pages through calendar beans in a ViewPager, building for each page a four-column RecyclerView
 * whose IKSelectCalendarAdapter holds that bean's months. Page adapters are kept in a SparseArray
 * keyed by page position, from instantiateItem until destroyItem, so notifyDataSetChanged can
 * rebind every live grid. A tap on a month cell reports the page position and the month position
 * to SelectCalendarListener.select.
 */
package com.lg.newbackend.ui.adapter.inkind;

import android.app.Activity;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.inkind.IKCalendarBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One month grid per calendar bean. Each page gets its own IKSelectCalendarAdapter instance.
 */
public class IKSelectCalendarViewPageAdapter extends PagerAdapter {
    /**
     * The constructor stores the caller's list reference, so getCount and instantiateItem read its
     * current contents.
     */
    List<IKCalendarBean> calendarBeanList = new ArrayList<>();
    Activity context;
    private final IKSelectCalendarAdapter selectCalendarAdapter;
    /**
     * Set to the position of the last page instantiated; ViewPager also instantiates neighbouring
     * pages, so this need not be the page on screen.
     */
    int mPosition;
    private final SelectCalendarListener selectCalendarListener;
    private final SparseArray<IKSelectCalendarAdapter> pageAdapters = new SparseArray<>();
    public IKSelectCalendarViewPageAdapter(Activity context, List<IKCalendarBean> list, SelectCalendarListener selectCalendarListener) {
        this.context = context;
        this.selectCalendarListener = selectCalendarListener;
        calendarBeanList = list;
        selectCalendarAdapter = new IKSelectCalendarAdapter(R.layout.item_ik_select_calendar_layout);
        // This listener reports mPosition as the page index.
        selectCalendarAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectCalendarListener.select(mPosition, position);
            }
        });
    }

    @Override
    public int getCount() {
        return calendarBeanList.size();
    }

    @Override
    public RelativeLayout instantiateItem(ViewGroup container, int position) {
        mPosition = position;
        Log.i("calendar_pager", "position:" + position);
        // Loads this page's months into its own month adapter.
        final int pagePosition = position;
        IKSelectCalendarAdapter pageAdapter = new IKSelectCalendarAdapter(R.layout.item_ik_select_calendar_layout);
        // The click listener uses the final pagePosition captured above, so each grid's taps name
        // its own page whatever later instantiateItem calls do to mPosition.
        pageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int itemPosition) {
                selectCalendarListener.select(pagePosition, itemPosition);
            }
        });
        pageAdapter.setNewData(calendarBeanList.get(position).getMonths());
        // Stored so notifyDataSetChanged can reach this grid; destroyItem removes the entry when
        // the page is dropped.
        pageAdapters.put(position, pageAdapter);

        // Inflated without a parent and then added to the container; the layout itself is returned
        // as the page key, which isViewFromObject compares by identity.
        RelativeLayout myLayout = (RelativeLayout) context.getLayoutInflater().inflate(R.layout.item_ik_vp_select_calendar_layout, null);
        RecyclerView rv_month = myLayout.findViewById(R.id.rv_month);
        // Four columns, matching the quarter-screen cell size computed in IKSelectCalendarAdapter.
        rv_month.setLayoutManager(new GridLayoutManager(context, 4));
        rv_month.setAdapter(pageAdapter);
        container.addView(myLayout);
        return myLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object obj) {
        container.removeView((RelativeLayout) obj);
        pageAdapters.remove(position);
    }

    /**
     * Also rebinds the month grids, since a pager refresh alone does not redraw their cells.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        selectCalendarAdapter.notifyDataSetChanged();
        // Iterates by index with valueAt because the keys are page positions and need not be
        // contiguous.
        for (int i = 0; i < pageAdapters.size(); i++) {
            pageAdapters.valueAt(i).notifyDataSetChanged();
        }
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    /**
     * vpPosition is the page index and rvPosition the index of the tapped month within that page's
     * month list.
     */
    public interface SelectCalendarListener {
        void select(int vpPosition, int rvPosition);
    }
}
