/*
 * Makes an expandable list item whose children are School items, and reports a fixed item type and
 * level to the adapter library.
 */
package com.lg.newbackend.bean.event;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class Organization extends AbstractExpandableItem<School> implements MultiItemEntity {
    @Override
    public int getItemType() {
        // Always 0, so every Organization has the same view type.
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
