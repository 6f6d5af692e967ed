/*
 * Shows each "add report" choice as a name and icon in a BaseQuickAdapter list.
 */
package com.lg.newbackend.ui.adapter.report;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.report.AddReportType;

import java.util.List;

public class AddReportAdapter extends BaseQuickAdapter<AddReportType, BaseViewHolder> {


    public AddReportAdapter(int layoutResId, @Nullable List<AddReportType> data) {
        super(layoutResId,  data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddReportType item) {
        helper.setText(R.id.tv_addreport, item.getName());
        // Items of type INVISIBLE show their alternate icon from getInIcon; all others show
        // getIcon.
        if (item.getType() == AddReportType.INVISIBLE) {
            helper.setImageDrawable(R.id.iv_addreport, item.getInIcon());
        }else {
            helper.setImageDrawable(R.id.iv_addreport, item.getIcon());
        }
    }

}
