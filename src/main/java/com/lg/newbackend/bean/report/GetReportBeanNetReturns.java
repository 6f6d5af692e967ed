/*
 * Pairs a list of ReportBean notes with a DailyReportReturn summary, one object per response.
 */
package com.lg.newbackend.bean.report;

import com.lg.newbackend.bean.note.ReportBean;

import java.util.ArrayList;
import java.util.List;

public class GetReportBeanNetReturns {
    private List<ReportBean> notes = new ArrayList<>();
    private DailyReportReturn report;

    public List<ReportBean> getNotes() {
        // If notes was set to null, an empty list is stored in the field and returned, so this
        // getter never returns null.
        if (notes == null) {
            notes = new ArrayList<>();
        }
        return notes;
    }

    public void setNotes(List<ReportBean> notes) {
        this.notes = notes;
    }

    public DailyReportReturn getReport() {
        return report;
    }

    public void setReport(DailyReportReturn report) {
        this.report = report;
    }
}
