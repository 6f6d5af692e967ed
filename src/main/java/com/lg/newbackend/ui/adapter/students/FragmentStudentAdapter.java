/*
 * BaseQuickAdapter for the class's student list; a null item is shown as an "add child" cell. Each
 * bind resets visibility on recycled views, then shows the avatar (or a fixed default image), the
 * name, a transfer mask and label when the child belongs to a group, and parent-link icons.
 * Tapping a row opens AddChildActivity for a null item, or a child edit screen chosen by whether
 * the class is inactive. All of these are started with the fragment's startActivityForResult, so
 * results come back to Fragment_Students. The invite button only responds in a demo class, by
 * showing an error.
 */
package com.lg.newbackend.ui.adapter.students;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.V2_5.RoomBean;
import com.lg.newbackend.bean.student.ChildBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.global.RequestOrResultCodeConstant;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.imagehelper.ImageLoaderUtil;
import com.lg.newbackend.support.utility.PropertyUtil;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.view.students.AddChildActivity;
import com.lg.newbackend.ui.view.students.EditChildActivity;
import com.lg.newbackend.ui.view.students.EditChildInactiveClassActivity;
import com.lg.newbackend.ui.view.students.Fragment_Students;
import com.learninggenie.publicmodel.widget.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class FragmentStudentAdapter extends BaseQuickAdapter<ChildBean, BaseViewHolder> {
    /**
     * Same list object as the adapter data; it is handed whole to AddChildActivity, where it is
     * cast to ArrayList, so callers must pass an ArrayList.
     */
    private List<ChildBean> mChildBeans = new ArrayList<>();
    private Fragment_Students fragment;
    private FragmentActivity activity;
    private DisplayImageOptions options;


    public FragmentStudentAdapter(int layoutResId, @Nullable List<ChildBean> data, Fragment_Students fragment) {
        super(layoutResId, data);
        mChildBeans = data;
        this.fragment = fragment;
        options = ImageLoaderUtil.createStudentFragmentAvatarDisplayImageOptions();
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    protected void convert(BaseViewHolder helper, ChildBean bean) {
        if (bean != null) {
            // An empty or null avatar URL falls back to a fixed default avatar address.
            if (!TextUtils.isEmpty(bean.getChildAvatar())) {
                ImageLoaderUtil.getImageLoader().displayImage(bean.getChildAvatar(), (CircleImageView) helper.getView(R.id.student_headImage), options);
            } else {
                String studentUrl = "https://cdn.example/images/child_avatar.png";
                ImageLoaderUtil.getImageLoader().displayImage(studentUrl, (CircleImageView) helper.getView(R.id.student_headImage), options);
            }
            helper.setText(R.id.name, bean.getChildName());
            // Recycled holders may still carry state from an earlier item, so the transfer label,
            // the invite button, the name and the avatar alpha are reset first.
            helper.setGone(R.id.transfer, false);
            helper.setGone(R.id.child_inviteParent, false);

            helper.setGone(R.id.name, true);
            helper.getView(R.id.student_headImage).setAlpha(1.0f);

            // A non-null group puts a mask over the avatar and shows the transfer label, filled in
            // with the group's name.
            if (bean.getGroup() != null) {
                helper.setVisible(R.id.student_headImage_mask, true);
                helper.setGone(R.id.transfer, true);
                helper.setText(R.id.className, String.format(mContext.getResources().getString(R.string.layout_child_transfer), bean.getGroup().getName()));
            } else {
                helper.setVisible(R.id.student_headImage_mask, false);
            }

            setInviteListener((TextView) helper.getView(R.id.child_inviteParent));

            if (bean.isPrivate_photo()) {
                helper.setGone(R.id.private_textview, true);
            } else {
                helper.setGone(R.id.private_textview, false);
            }

            if (Utility.isInactiveClass()) {
                helper.setGone(R.id.private_textview, false);
            } else {
                helper.setGone(R.id.private_textview, false);
            }

            // Parent-link icons appear only for an active class when isCn() holds: the selected
            // icon if parent_count is above 0, otherwise the normal icon; in any other case both
            // are hidden.
            if (!Utility.isInactiveClass() && PropertyUtil.isCn()) {
                if (bean.getParent_count() > 0) {
                    helper.setVisible(R.id.iv_relevancy_state_sel, true);
                    helper.setVisible(R.id.iv_relevancy_state_nor, false);
                } else {
                    helper.setVisible(R.id.iv_relevancy_state_sel, false);
                    helper.setVisible(R.id.iv_relevancy_state_nor, true);
                }
            } else {
                helper.setVisible(R.id.iv_relevancy_state_sel, false);
                helper.setVisible(R.id.iv_relevancy_state_nor, false);
            }

            PropertyUtil.isCn();

        } else {
            // The placeholder cell shows the add-child drawable and text, and clears every overlay
            // a recycled child row might have left behind.
            helper.setGone(R.id.private_textview, false);
            helper.setImageResource(R.id.student_headImage, R.drawable.add_child);
            helper.setText(R.id.name, mContext.getString(R.string.add_child));
            helper.setGone(R.id.transfer, false);
            helper.setGone(R.id.child_inviteParent, false);
            helper.getView(R.id.student_headImage).setAlpha(1.0f);

            helper.setGone(R.id.private_textview, false);
            helper.setVisible(R.id.student_headImage_mask, false);
            helper.setVisible(R.id.iv_relevancy_state_sel, false);
            helper.setVisible(R.id.iv_relevancy_state_nor, false);

        }
        // The listener is set on every bind, so a recycled view always acts on its current item.
        setConvertViewListener(helper.getView(R.id.studentlist_item_conntent), bean);
    }

    private void setConvertViewListener(View itemView, final ChildBean item) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item == null) {
                    RoomBean roomBean = GlobalApplication.getInstance().getAccountBean().getCurrentRoombean();
                    onAddChildren(roomBean);

                } else if (Utility.isInactiveClass()) {
                    Intent intent = new Intent(mContext, EditChildInactiveClassActivity.class);
                    intent.putExtra("childBean", item);
                    intent.putExtra("group", fragment.getRoomBean());
                    // Both edit screens use request code 143, with the child and the fragment's
                    // room passed as extras.
                    fragment.startActivityForResult(intent, 143);
                } else {
                    Intent intent = new Intent(mContext, EditChildActivity.class);
                    intent.putExtra("childBean", item);
                    intent.putExtra("group", fragment.getRoomBean());
                    fragment.startActivityForResult(intent, 143);

                }
            }
        });
    }

    private void onAddChildren(RoomBean group) {
        Intent intent = new Intent(mContext, AddChildActivity.class);
        intent.putExtra("group", group);
        // The raw ArrayList cast lets the list go into the Intent as a Serializable extra.
        intent.putExtra("children", (ArrayList) mChildBeans);
        fragment.startActivityForResult(intent, RequestOrResultCodeConstant.REQUESTCODE_ADDCHILD);
    }

    private void setInviteListener(TextView inviteBtn) {
        inviteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside a demo class the tap does nothing.
                if (Utility.isDemoClass()) {
                    ToastShowHelper.showErrorFragment(fragment.getActivity(), fragment.getString(R.string.dialog_title_demoClass_noFunction), fragment.getString(R.string.msg_demoClass_function));
                }
            }
        });
    }

}
