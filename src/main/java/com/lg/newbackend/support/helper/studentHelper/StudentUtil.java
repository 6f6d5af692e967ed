/*
 * Asks the report and notes fragments of an activity to reload their child lists after a child is
 * added or edited. Both fragments are found by tag, and each one that is missing or detached is
 * skipped.
 */
package com.lg.newbackend.support.helper.studentHelper;

import androidx.fragment.app.FragmentActivity;

import com.lg.newbackend.imp.ClassPortfolioDataImp;
import com.lg.newbackend.support.enums.PortfolioType;
import com.lg.newbackend.support.log.LogUtil;
import com.lg.newbackend.ui.view.notes.Fragment_Notes;
import com.lg.newbackend.ui.view.reports.Fragment_Report_Base;

public class StudentUtil {
    /**
     * editedChild is passed only to the notes fragment; the report refresh takes no arguments.
     */
    public static void refreshReportAndNoteChildren(FragmentActivity activity, boolean editedChild){
        if (activity == null ) {
            return;
        }
        //报告
        try {
            Fragment_Report_Base report_Base = (Fragment_Report_Base)
                    activity.getSupportFragmentManager().findFragmentByTag("Fragment_Report");
            if(report_Base!=null && !report_Base.isDetached()){
                report_Base.refreshReportAfterEditOrAddChild();
            }
            Fragment_Notes notes = (Fragment_Notes) 
                    activity.getSupportFragmentManager().findFragmentByTag(Fragment_Notes.class.getSimpleName());
            // Notes refresh only while the shared portfolio type is CHILD_PORTFOLIO.
            if(notes!=null && !notes.isDetached() 
                    && ClassPortfolioDataImp.getInstance().getCurrentPortfolioType() == PortfolioType.CHILD_PORTFOLIO){
                notes.refreshNoteAfterEditOrAddChild(editedChild);
            }
        } catch (Exception e) {
            // A failed cast or refresh is logged and stops the rest, so an exception from the
            // report fragment also skips the notes refresh.
            LogUtil.d(e);
        }
    }
}
