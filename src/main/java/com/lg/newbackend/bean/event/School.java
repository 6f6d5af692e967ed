/*
 * Top-level expandable row at level 0 with item type 0, whose sub-items are Students; it holds no
 * data of its own.
 */
package com.lg.newbackend.bean.event;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class School extends AbstractExpandableItem<Students> implements MultiItemEntity {

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
