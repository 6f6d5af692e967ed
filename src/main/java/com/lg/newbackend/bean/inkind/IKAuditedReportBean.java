package com.lg.newbackend.bean.inkind;

/**
 * A row of the reviewed-entries list: a child's header, or an entry under it grouped by parent; the
 * first entry of each parent shows the parent and child names.
 */
public class IKAuditedReportBean extends IKSectionBean<IKAuditedReportInkindBean> {
    public IKAuditedReportBean(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public IKAuditedReportBean(IKAuditedReportInkindBean t, String parentId) {
        super(t, parentId);
    }
}
