package com.lg.newbackend.bean.inkind;

/**
 * An in-kind entry of a child, as listed by parent.
 */
public class IKParentBean extends IKInkindBean {
    private boolean showParentName;

    public boolean isShowParentName() {
        return showParentName;
    }

    public void setShowParentName(boolean showParentName) {
        this.showParentName = showParentName;
    }
}
