/*
 * The done and add-more methods each pass the edit type, head tag position and ReportBean. The
 * diaper method also passes a time string, add-more also passes a back flag, and cancel passes
 * nothing.
 */
package com.lg.newbackend.support.interfaces;

import com.lg.newbackend.bean.note.ReportBean;
import com.lg.newbackend.support.enums.EditReportType;

/**
 * Callbacks from the report editing dialog
 */

public interface OnReportDialogDoneListener {
    void dialogDoneClick(EditReportType type, int headTagPosition,ReportBean mReportBean);
    void onDiaperDone(EditReportType type, int headTagPosition,ReportBean mReportBean,String time);
    void onAddMoreStyleDone(EditReportType type, int headTagPosition,ReportBean mReportBean,Boolean back);
    void onAddMoreCancel();
}
