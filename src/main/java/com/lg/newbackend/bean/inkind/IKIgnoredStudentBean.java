package com.lg.newbackend.bean.inkind;

/**
 * A row of the ignored-entries list: a child's header, or an entry under it grouped by parent; the
 * first entry of each parent shows the parent and child names.
 */
public class IKIgnoredStudentBean extends IKSectionBean<IKIgnoredInkindBean> {
    public IKIgnoredStudentBean(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public IKIgnoredStudentBean(IKIgnoredInkindBean t, String parentId) {
        super(t, parentId);
    }
}
