/*
 * Fills each row of the layout the caller passes in from an IKStudentProgressBean: the child's
 * name, value over quota, a joined line of parents and their relationships, and a check box.
 */
package com.lg.newbackend.ui.adapter.inkind;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.inkind.IKStudentProgressBean;

import java.util.List;

/**
 * Children's in-kind progress: name, value against quota and registered parents, with a check box
 * to pick the families to remind. The check box is reported through the child-click listener.
 */
public class IKStudentProgressListAdapter extends BaseQuickAdapter<IKStudentProgressBean, BaseViewHolder> {

    public IKStudentProgressListAdapter(int layoutResId, @Nullable List<IKStudentProgressBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IKStudentProgressBean mItem) {
        helper.setText(R.id.tv_student_name, mItem.getName());
        // A missing value shows as 0, and the quota is added only when it is set: no value with a
        // quota of "50" gives "0/50", while "20" with no quota gives "20".
        String value = TextUtils.isEmpty(mItem.getValue()) ? "0" : mItem.getValue();
        helper.setText(R.id.tv_student_value, TextUtils.isEmpty(mItem.getQuota()) ? value : value + "/" + mItem.getQuota());
        // Parents are joined with ", " and a relationship, when set, follows its name in
        // parentheses; for example, A as "mother" and B with none give "A (mother), B".
        StringBuilder parents = new StringBuilder();
        if (mItem.getParents() != null) {
            for (IKStudentProgressBean.ParentsBean parent : mItem.getParents()) {
                if (parents.length() > 0) {
                    parents.append(", ");
                }
                parents.append(parent.getParentName());
                if (!TextUtils.isEmpty(parent.getUserRelationship())) {
                    parents.append(" (").append(parent.getUserRelationship()).append(")");
                }
            }
        }
        helper.setText(R.id.tv_student_parents, parents.toString());
        // Set from the bean on every bind, so a recycled row never keeps another child's check
        // state.
        helper.setChecked(R.id.ckb_student, mItem.isCheckBoxIsSelect());
        helper.addOnClickListener(R.id.ckb_student);
    }
}
