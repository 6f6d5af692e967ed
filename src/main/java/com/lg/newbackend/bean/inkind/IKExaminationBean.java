package com.lg.newbackend.bean.inkind;

/**
 * A pending in-kind entry of a child on the review screen. select marks it for approving or
 * ignoring; rejectSelect and rejectMsg hold the reject popup's state for it.
 */
public class IKExaminationBean extends IKInkindBean {
    private boolean select;
    private boolean showParentNmae;
    private boolean rejectSelect;
    private String rejectMsg;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isShowParentNmae() {
        return showParentNmae;
    }

    public void setShowParentNmae(boolean showParentNmae) {
        this.showParentNmae = showParentNmae;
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
