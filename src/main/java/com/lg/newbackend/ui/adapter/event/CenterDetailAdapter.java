/*
 * Maps each MultiItemEntity in a list to one of two row layouts, chosen by the value that item's
 * getItemType returns.
 */
package com.lg.newbackend.ui.adapter.event;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lg.newbackend.R;

import java.util.List;

public class CenterDetailAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;


    /**
     * The data list goes to the base adapter, then type 0 and type 1 are each bound to their own
     * layout before any row is built.
     */
    public CenterDetailAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.item_centerdetail_leave1_layout);
        addItemType(TYPE_LEVEL_1, R.layout.item_centerdetail_leave2_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {

    }


}
