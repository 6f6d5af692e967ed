package com.lg.newbackend.bean.event;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lg.newbackend.ui.adapter.event.SelectChildAdapter;

/**
 * A center node of the child picker, expanding into its classes. select is ALL_SELECT, HAS_SELECT
 * or NO_SELECT as all, some or none of its children are chosen; NO_SELECT until set.
 */
public class SelectChildSchoolBean extends AbstractExpandableItem<SelectChildClassRoomBean> implements MultiItemEntity {
    private String schoolId;
    private String schoolName;
    private int select = SelectChildAdapter.NO_SELECT;

    @Override
    public int getItemType() {
        return SelectChildAdapter.TYPE_LEVEL_1;
    }

    @Override
    public int getLevel() {
        return 1;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }
}
