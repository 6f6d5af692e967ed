package com.lg.newbackend.bean.inkind;

/**
 * A reviewed in-kind entry waiting for the approver's signature; select marks it for removal.
 */
public class IKAuditedReportInkindBean extends IKInkindBean {
    private boolean select;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
