package com.lg.newbackend.bean.inkind;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A row of an in-kind list grouped by child: a child's header, or an entry under it grouped by
 * parent; the first entry of each parent shows the parent and child names.
 */
public class IKSectionBean<T> extends SectionEntity<T> {
    private String parentId;
    private String studentId;
    private String studentName;
    private boolean showParentAndChildNmae;

    public IKSectionBean(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public IKSectionBean(T t, String parentId) {
        super(t);
        this.parentId = parentId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public boolean isShowParentAndChildNmae() {
        return showParentAndChildNmae;
    }

    public void setShowParentAndChildNmae(boolean showParentAndChildNmae) {
        this.showParentAndChildNmae = showParentAndChildNmae;
    }
}
