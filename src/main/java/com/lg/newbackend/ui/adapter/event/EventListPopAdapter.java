/*
 * Lists named entries and shows the iv_select image only on rows whose item reports getSelect() as
 * true; on other rows the image is GONE, so it takes no space.
 */
package com.lg.newbackend.ui.adapter.event;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.event.EventListPop;

import java.util.List;

public class EventListPopAdapter extends BaseQuickAdapter<EventListPop, BaseViewHolder> {


    public EventListPopAdapter(int layoutResId, @Nullable List<EventListPop> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EventListPop item) {
        helper.setText(R.id.tv_name, item.getName());
        ImageView iv_select = helper.getView(R.id.iv_select);
        // Both branches set the visibility, so a recycled row never keeps the mark left by its
        // previous item.
        if (item.getSelect()) {
            iv_select.setVisibility(View.VISIBLE);
        } else {
            iv_select.setVisibility(View.GONE);
        }
    }
}
