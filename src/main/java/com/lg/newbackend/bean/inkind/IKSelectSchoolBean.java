/*
 * School-level row of an expandable list. It extends AbstractExpandableItem typed to
 * IKSelectClassBean children, and it returns TYPE_SCHOOL from IKSelectClassListAdapter as its item
 * type and a fixed level of 1. That lets the adapter tell it apart from class rows. The other
 * members only store the school's name and id and several independent flags.
 */
package com.lg.newbackend.bean.inkind;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lg.newbackend.ui.adapter.inkind.IKSelectClassListAdapter;

public class IKSelectSchoolBean extends AbstractExpandableItem<IKSelectClassBean> implements MultiItemEntity {
    /**
     * Package-private fields: code in the same package can bypass the accessors. The flags all
     * default to false.
     */
    String schoolName;
    String schoolId;
    boolean hasGroup;
    boolean selected;
    boolean hasInkindPending;

    public boolean isHasSetting() {
        return hasSetting;
    }

    public void setHasSetting(boolean hasSetting) {
        this.hasSetting = hasSetting;
    }

    /**
     * Declared after its accessors but it works like the other flags, reading false until
     * setHasSetting is called.
     */
    private boolean hasSetting;

    public boolean isHasInkindPending() {
        return hasInkindPending;
    }

    public void setHasInkindPending(boolean hasInkindPending) {
        this.hasInkindPending = hasInkindPending;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isHasGroup() {
        return hasGroup;
    }

    public void setHasGroup(boolean hasGroup) {
        this.hasGroup = hasGroup;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    @Override
    public int getItemType() {
        // Every instance reports the same adapter constant, whatever its children or flags, so all
        // schools share one row layout.
        return IKSelectClassListAdapter.TYPE_SCHOOL;
    }

    @Override
    public int getLevel() {
        // Fixed at 1 for every school, independent of how many IKSelectClassBean children were
        // added.
        return 1;
    }
}
