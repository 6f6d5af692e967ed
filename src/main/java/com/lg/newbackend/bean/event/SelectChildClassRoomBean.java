/*
 * Expandable list row that holds SelectChildChildBean sub-items and records room and school names
 * and ids. Its selection state uses values from SelectChildAdapter.
 */
package com.lg.newbackend.bean.event;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lg.newbackend.ui.adapter.event.SelectChildAdapter;

public class SelectChildClassRoomBean extends AbstractExpandableItem<SelectChildChildBean> implements MultiItemEntity {

    String classRoomName;
    String classRoomId; //班级ID
    String SchoolId; // 学校id
    String schoolName;

    /**
     * Starts at SelectChildAdapter.NO_SELECT. It is an int, not a boolean, so any other state
     * constant from the adapter can be stored.
     */
    int select = SelectChildAdapter.NO_SELECT;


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

    public String getClassRoomId() {
        return classRoomId;
    }

    public void setClassRoomId(String classRoomId) {
        this.classRoomId = classRoomId;
    }

    public String getClassRoomName() {
        return classRoomName;
    }

    public void setClassRoomName(String classRoomName) {
        this.classRoomName = classRoomName;
    }

    public String getSchoolId() {
        return SchoolId;
    }

    /**
     * Writes the capitalised SchoolId field; the parameter name differs from the field only in
     * case.
     */
    public void setSchoolId(String schoolId) {
        SchoolId = schoolId;
    }

    @Override
    public int getItemType() {
        return SelectChildAdapter.TYPE_LEVEL_2;
    }

    /**
     * Level 2, the same depth RoomBean reports.
     */
    @Override
    public int getLevel() {
        return 2;
    }
}
