/*
 * Draws one month cell of a month-picker grid. Each cell is sized as a square from the screen
 * width and marked according to its type. Every bind first resets all marks and the text colour in
 * cleanSelectState, then the type switch turns on the marks for that cell. The grid is built by
 * IKSelectCalendarViewPageAdapter with four columns, matching the quarter-width cells.
 */
package com.lg.newbackend.ui.adapter.inkind;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.inkind.IKCalendarBean;
import com.lg.newbackend.support.utility.DensityUtil;

public class IKSelectCalendarAdapter extends BaseQuickAdapter<IKCalendarBean.IKMonth, BaseViewHolder> {
    public IKSelectCalendarAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, IKCalendarBean.IKMonth mItem) {
        RelativeLayout rl_month_parent = helper.getView(R.id.rl_month_parent);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_month_parent.getLayoutParams();
        // Example: if DensityUtil.getScreenWhite returns 1080, each cell is (1080 - 100) / 4 = 245
        // wide and high. Integer division drops remainders, so 1083 also gives 245.
        params.width = (DensityUtil.getScreenWhite(mContext) - 100) / 4;// 列宽
        params.height = (DensityUtil.getScreenWhite(mContext) - 100) / 4; // 列宽
        rl_month_parent.setLayoutParams(params);
        helper.setText(R.id.tv_month, mItem.getName());
        cleanSelectState(helper);
        // type 决定显示哪些区间标记和文字颜色
        switch (mItem.getType()) {
            // Type 1 shows only the month name in black. Types 2 and 4 show the start_end mark
            // with white text; 3 adds start_include and 5 adds end_include to that. Type 6 shows
            // the include mark with black text. Any other type keeps the cleared state.
            case 1:
                (((TextView) helper.getView(R.id.tv_month))).setTextColor(Color.parseColor("#000000"));
                break;
            case 2:
                helper.getView(R.id.tv_start_end).setVisibility(View.VISIBLE);
                (((TextView) helper.getView(R.id.tv_month))).setTextColor(Color.parseColor("#ffffff"));
                break;
            case 3:
                helper.getView(R.id.tv_start_end).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_start_include).setVisibility(View.VISIBLE);
                (((TextView) helper.getView(R.id.tv_month))).setTextColor(Color.parseColor("#ffffff"));
                break;
            case 4:
                helper.getView(R.id.tv_start_end).setVisibility(View.VISIBLE);
                (((TextView) helper.getView(R.id.tv_month))).setTextColor(Color.parseColor("#ffffff"));
                break;
            case 5:
                helper.getView(R.id.tv_start_end).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_end_include).setVisibility(View.VISIBLE);
                (((TextView) helper.getView(R.id.tv_month))).setTextColor(Color.parseColor("#ffffff"));
                break;
            case 6:
                helper.getView(R.id.tv_include).setVisibility(View.VISIBLE);
                (((TextView) helper.getView(R.id.tv_month))).setTextColor(Color.parseColor("#000000"));
                break;
        }
    }

    /**
     * Hides all four marks and sets the month text back to black. Convert calls it before the
     * switch because holders are reused and a previous item's marks would otherwise stay visible.
     */
    public void cleanSelectState(BaseViewHolder helper) {
        helper.getView(R.id.tv_start_end).setVisibility(View.GONE);
        helper.getView(R.id.tv_start_include).setVisibility(View.GONE);
        helper.getView(R.id.tv_end_include).setVisibility(View.GONE);
        helper.getView(R.id.tv_include).setVisibility(View.GONE);
        (((TextView) helper.getView(R.id.tv_month))).setTextColor(Color.parseColor("#000000"));

    }

}
