/*
 * Builds a two-level list on the multi-item quick adapter, with school rows and class rows laid
 * out according to each item's type. A school row shows a + or - marker and expands or collapses
 * its child items through the base adapter's expand and collapse. A class row shows the class
 * name, a pending dot and a selected mark. What a class tap does is left to the listener the
 * caller registers.
 */
package com.lg.newbackend.ui.adapter.inkind;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.inkind.IKSelectClassBean;
import com.lg.newbackend.bean.inkind.IKSelectSchoolBean;

import java.util.List;

/**
 * The class picker of the in-kind screens: centers that open and close on a tap, with their
 * classes below. A class tap is reported through the child-click listener (ll_select_class); a
 * dot marks pending entries.
 */
public class IKSelectClassListAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * The items' getItemType must return these values, because convert casts each item according
     * to its view type.
     */
    public static final int TYPE_SCHOOL = 1;
    public static final int TYPE_CLASS = 2;

    public IKSelectClassListAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_SCHOOL, R.layout.item_ik_select_class_school_layout);
        addItemType(TYPE_CLASS, R.layout.item_ik_select_class_layout);
    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        // The view type comes from the item's type, and it decides which bean type the item is
        // cast to.
        switch (helper.getItemViewType()) {
            case TYPE_SCHOOL:
                final IKSelectSchoolBean school = (IKSelectSchoolBean) item;
                helper.setText(R.id.tv_select_school_name, school.getSchoolName());
                helper.setVisible(R.id.iv_select_school_pending, school.isHasInkindPending());
                helper.setText(R.id.tv_select_school_arrow, school.isExpanded() ? "-" : "+");
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The adapter position also counts header views, but expand and collapse
                        // take a data index, so the header count is subtracted; with one header,
                        // the first data row at adapter position 1 becomes index 0.
                        int position = helper.getAdapterPosition() - getHeaderLayoutCount();
                        if (school.isExpanded()) {
                            collapse(position, false);
                        } else {
                            expand(position);
                        }
                    }
                });
                break;
            case TYPE_CLASS:
                IKSelectClassBean classBean = (IKSelectClassBean) item;
                helper.setText(R.id.tv_select_class_name, classBean.getClassName());
                helper.setVisible(R.id.iv_select_class_pending, classBean.isHasInkindPending());
                // setVisible(false) makes the mark INVISIBLE, so it keeps its space and rows stay
                // aligned.
                helper.setVisible(R.id.iv_select_class_selected, classBean.isSelected());
                // Registering the view makes taps on it go to the adapter's item-child-click
                // listener, not to the row's item-click listener.
                helper.addOnClickListener(R.id.ll_select_class);
                break;
            default:
                break;
        }
    }
}
