/*
 * Binds each ChildReportBean to a grid cell that shows the child's display name and small avatar
 * (loaded with Glide), with the photo sized from the screen value. The cell's colours follow the
 * bean's selected flag.
 */
package com.lg.newbackend.ui.adapter.plgNewScore;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.student.ChildReportBean;
import com.lg.newbackend.support.utility.DensityUtil;

import java.util.List;

public class SelectStudentAdapter extends BaseQuickAdapter<ChildReportBean,BaseViewHolder> {
    public SelectStudentAdapter(int layoutResId, @Nullable List<ChildReportBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChildReportBean bean) {
        helper.setText(R.id.tv_name,bean.getDisPlayName());
        ImageView student_photo = helper.getView(R.id.student_photo);
        ViewGroup.LayoutParams layoutParams = student_photo.getLayoutParams();
        // The photo is square: its side is a fifth of DensityUtil.getScreenWhite minus 40. For
        // example, 1080 gives 1080/5 - 40 = 176.
        layoutParams.height = DensityUtil.getScreenWhite(mContext)/5-40;
        layoutParams.width = DensityUtil.getScreenWhite(mContext)/5-40;
        student_photo.setLayoutParams(layoutParams);
        Glide.with(mContext).load(bean.getAvatarSmall()).into(student_photo);
        LinearLayout ll_parent = helper.getView(R.id.ll_parent);
        TextView tv_name = helper.getView(R.id.tv_name);
        // Both branches set the background and the text colour, so a recycled cell never keeps the
        // colours of the child it showed before.
        if(bean.getIsSelected()){
            ll_parent.setBackgroundResource(R.color.green_78BF5F);
            tv_name.setTextColor(mContext.getResources().getColor(R.color.white));
        }else{
            ll_parent.setBackgroundResource(R.color.white);
            tv_name.setTextColor(mContext.getResources().getColor(R.color.black));
        }

    }
}
