/*
 * Leaf row with no fields, sharing item type 0 with School.
 */
package com.lg.newbackend.bean.event;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class Students implements MultiItemEntity {

    @Override
    public int getItemType() {
        return 0;
    }

}
