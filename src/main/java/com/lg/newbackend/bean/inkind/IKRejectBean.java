/*
 * Adds to the in-kind entry bean what one row of the reject popup needs: whether the row shows
 * both parent and child names, whether it is ticked for rejection, and the reason typed for it.
 */
package com.lg.newbackend.bean.inkind;

/**
 * An in-kind entry in the reject popup, with the reason typed for it.
 */
public class IKRejectBean extends IKInkindBean {
    private boolean showParentAndChildName;
    /**
     * Defaults to false, so every new row starts unticked until the user picks it.
     */
    private boolean rejectSelect;
    private String rejectMsg;

    public boolean isShowParentAndChildName() {
        return showParentAndChildName;
    }

    public void setShowParentAndChildName(boolean showParentAndChildName) {
        this.showParentAndChildName = showParentAndChildName;
    }

    public boolean isRejectSelect() {
        return rejectSelect;
    }

    public void setRejectSelect(boolean rejectSelect) {
        this.rejectSelect = rejectSelect;
    }

    public String getRejectMsg() {
        return rejectMsg;
    }

    public void setRejectMsg(String rejectMsg) {
        this.rejectMsg = rejectMsg;
    }
}
