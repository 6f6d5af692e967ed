/*
 * Holds one class of the in-kind class picker as a row of a multi-item list, with the class id and
 * name, several descriptive fields that are only set, and two flags that callers both read and
 * write: whether the class has pending in-kind entries and whether it is currently selected.
 * Through getItemType, each instance reports the picker adapter's class-row constant. That
 * constant lets the adapter tell class rows apart from other row kinds in the same list.
 */
package com.lg.newbackend.bean.inkind;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lg.newbackend.ui.adapter.inkind.IKSelectClassListAdapter;

/**
 * A class in the class picker of the in-kind screens, under its center.
 */
public class IKSelectClassBean implements MultiItemEntity {
    private String classId;
    private String className;
    private String cname;
    private String createAtUtc;
    private String domainId;
    private String email;
    private boolean hasEnrollment;
    /**
     * Whether the class has pending in-kind entries; callers read it through isHasInkindPending.
     */
    private boolean hasInkindPending;
    private String iconPath;
    private boolean inactive;
    /**
     * Starts false, so no class is picked until a caller sets it.
     */
    private boolean selected;

    /**
     * Returns the adapter constant for every instance, whatever its fields hold, so a multi-type
     * adapter always routes this bean to the class-row layout.
     */
    @Override
    public int getItemType() {
        return IKSelectClassListAdapter.TYPE_CLASS;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setCreateAtUtc(String createAtUtc) {
        this.createAtUtc = createAtUtc;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setHasEnrollment(boolean hasEnrollment) {
        this.hasEnrollment = hasEnrollment;
    }

    public boolean isHasInkindPending() {
        return hasInkindPending;
    }

    public void setHasInkindPending(boolean hasInkindPending) {
        this.hasInkindPending = hasInkindPending;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setInactive(boolean inactive) {
        this.inactive = inactive;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
