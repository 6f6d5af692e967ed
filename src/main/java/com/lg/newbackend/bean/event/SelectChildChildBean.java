/*
 * Holds one child's id, name, class and avatar url as a leaf row of the picker, whose item type is
 * always TYPE_LEVEL_3.
 */
package com.lg.newbackend.bean.event;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lg.newbackend.ui.adapter.event.SelectChildAdapter;

/**
 * A child row of the child picker. select is ALL_SELECT when chosen and NO_SELECT when not;
 * NO_SELECT until set.
 */
public class SelectChildChildBean implements MultiItemEntity {
    private String childId;
    private String childName;
    private String classRoomId;
    private String classRoomName;
    private String avatorUrl;
    /**
     * select is an int rather than a boolean so the leaf shares the constants the center node uses
     * for its three states; setSelect stores any int without checking it is one of them.
     */
    private int select = SelectChildAdapter.NO_SELECT;

    @Override
    public int getItemType() {
        // The type never changes, so a child row is never rendered as a center or class node.
        return SelectChildAdapter.TYPE_LEVEL_3;
    }

    public String getChildId() {
        return childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public String getClassRoomId() {
        return classRoomId;
    }

    public void setClassRoomId(String classRoomId) {
        this.classRoomId = classRoomId;
    }

    public void setClassRoomName(String classRoomName) {
        this.classRoomName = classRoomName;
    }

    public String getAvatorUrl() {
        return avatorUrl;
    }

    public void setAvatorUrl(String avatorUrl) {
        this.avatorUrl = avatorUrl;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }
}
