package com.lg.newbackend.ui.adapter.inkind;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.inkind.IKStudentBean;
import com.lg.newbackend.support.imagehelper.ImageLoaderUtil;

import java.util.List;

/**
 * A class's children on the in-kind screen: name and photo, this month's entries and the value
 * against the quota, and the pending entries to review. The entries and pending parts are reported
 * through the child-click listener (ll_to_parent_list, ll_to_examination).
 */
public class IKStudentListAdapter extends BaseQuickAdapter<IKStudentBean, BaseViewHolder> {

    public IKStudentListAdapter(int layoutResId, @Nullable List<IKStudentBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IKStudentBean mItem) {
        helper.setText(R.id.tv_student_name, mItem.getName());
        ImageView avatar = helper.getView(R.id.iv_student_avatar);
        if (!TextUtils.isEmpty(mItem.getAvatarUrl())) {
            ImageLoaderUtil.getImageLoader().displayImage(mItem.getAvatarUrl(), avatar, ImageLoaderUtil.createAvatarDisplayImageOptions());
        } else {
            // An empty address cancels any pending load for this view and shows the empty-address image.
            ImageLoaderUtil.getImageLoader().displayImage(null, avatar, ImageLoaderUtil.createAvatarDisplayImageOptions());
        }
        helper.setText(R.id.tv_activity_count, String.valueOf(mItem.getActivityCount()));
        helper.setText(R.id.tv_pending_count, String.valueOf(mItem.getPendingCount()));
        // The value is shown against the quota only when a quota is set.
        String value = TextUtils.isEmpty(mItem.getValue()) ? "0" : mItem.getValue();
        helper.setText(R.id.tv_student_value, TextUtils.isEmpty(mItem.getQuota()) ? value : value + "/" + mItem.getQuota());
        // Only the current month still has entries to review.
        helper.setVisible(R.id.tv_pending_count, mItem.getPendingCount() > 0 && mItem.isCurrentMonth());
        helper.addOnClickListener(R.id.ll_to_examination, R.id.ll_to_parent_list);
    }
}
