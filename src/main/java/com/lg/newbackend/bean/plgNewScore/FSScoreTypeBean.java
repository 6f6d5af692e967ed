/*
 * Group entry for a two-level expandable list. The AbstractExpandableItem base holds its
 * FSSelectScoreBean children, and the fields hold the group's icon path, id and index, plus the
 * parent's name and sort position. getItemType and getLevel both return the constant 0, so every
 * instance reports item type 0 at level 0 whatever its fields hold.
 */
package com.lg.newbackend.bean.plgNewScore;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class FSScoreTypeBean extends AbstractExpandableItem<FSSelectScoreBean> implements MultiItemEntity  {

    private String iconPath;

    private String id;

    private int indexFS;
    public int getIndexFS() {
        return indexFS;
    }

    public void setIndexFS(int index) {
        indexFS = index;
    }
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }


    private String parentName;

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    private int parentSortIndex;

    public int getParentSortIndex() {
        return parentSortIndex;
    }

    public void setParentSortIndex(int parentSortIndex) {
        this.parentSortIndex = parentSortIndex;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
