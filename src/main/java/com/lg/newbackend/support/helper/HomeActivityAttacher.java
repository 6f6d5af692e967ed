/*
 * Switches the home screen between four tabbed fragments (students, report, notes and
 * communication) that share one container, R.id.homescreen_contenter. Each click handler adds its
 * fragment under a fixed tag the first time only, then calls initVisibility to show that fragment
 * and hide the others, so fragments stay alive and hidden rather than being replaced.
 * currentFragmentNum records the active tab as an index from 0 to 3 that lines up with both tagArr
 * and rbId, and it is saved to and restored from the activity's Bundle so the matching radio
 * button can be reselected. The getters and removers look fragments up by the same tags through
 * the activity's FragmentManager.
 */
package com.lg.newbackend.support.helper;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.ReportBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.ui.view.communication.Fragment_Communication;
import com.lg.newbackend.ui.view.notes.Fragment_Notes;
import com.lg.newbackend.ui.view.notes.Fragment_Notes_Base;
import com.lg.newbackend.ui.view.reports.Fragment_Report_Base;
import com.lg.newbackend.ui.view.reports.Fragment_Report_Infant;
import com.lg.newbackend.ui.view.reports.Fragment_Report_Prek;
import com.lg.newbackend.ui.view.sign.HomeActivity;
import com.lg.newbackend.ui.view.students.Fragment_Students;

public class HomeActivityAttacher {

    public static final String TAG_STUDENT = "Fragment_Student";
    public static final String TAG_REPORT = "Fragment_Report";
    public static final String TAG_NOTES = "Fragment_Notes";
    public static final String TAG_COMMUNICATION = "Fragment_Commnunication";

    /**
     * Every tag that initVisibility toggles; a fragment added under a tag missing from this array
     * would never be shown or hidden by it.
     */
    private static final String[] tagArr = new String[]{
            TAG_STUDENT,
            TAG_REPORT,
            TAG_NOTES,
            TAG_COMMUNICATION,
    };
    /**
     * Radio button ids in the same order as tagArr, so index currentFragmentNum gives the selected
     * tab's button; for example, 1 gives the report button.
     */
    private int[] rbId = new int[]{
            R.id.homescreen_radiogroup_students,
            R.id.homescreen_radiogroup_report,
            R.id.homescreen_radiogroup_notes,
            R.id.homescreen_radiogroup_communication
    };
    private HomeActivity activity;
    /**
     * Active tab index: 0 students, 1 report, 2 notes, 3 communication, as set by the click
     * handlers. It starts at 0, matching the students tab.
     */
    private int currentFragmentNum = 0;

    public HomeActivityAttacher(HomeActivity activity) {
        this.activity = activity;
    }

    public synchronized void onStudentClick() {
        if (!isFragmentExitsByTag(TAG_STUDENT)) {
            getSupportFragmentManager().beginTransaction().add(R.id.homescreen_contenter, new Fragment_Students(), TAG_STUDENT).commit();
            // Runs the queued add now instead of later, so the new fragment is registered before
            // initVisibility looks fragments up by tag.
            getSupportFragmentManager().executePendingTransactions();
        }
        initVisibility(TAG_STUDENT);
        // Refreshes group info from the network only when coming back from another tab. Repeated
        // clicks on the students tab and a first display with the index still 0 skip it. The
        // fragment is fetched through the activity and may be null.
        if(currentFragmentNum!=0){
            Fragment_Students fragment_students = activity.getStudentFreagment();
            if (fragment_students != null) {
                fragment_students.getGroupInfoFromNet(false);
            }
        }
        currentFragmentNum = 0;
    }

    public synchronized void onReportClick() {
        if (!isFragmentExitsByTag(TAG_REPORT)) {
            // Both report variants share TAG_REPORT, and the variant is chosen only when the
            // fragment is first added: Fragment_Report_Prek when getIsBabyStage() is false,
            // Fragment_Report_Infant otherwise. A later stage change keeps the existing fragment
            // until removeReportFragment drops it.
            if (!GlobalApplication.getInstance().getIsBabyStage()) {
                getSupportFragmentManager().beginTransaction().add(R.id.homescreen_contenter, new Fragment_Report_Prek(), TAG_REPORT).commit();
            } else {
                getSupportFragmentManager().beginTransaction().add(R.id.homescreen_contenter, new Fragment_Report_Infant(), TAG_REPORT).commit();
            }
            getSupportFragmentManager().executePendingTransactions();
        }
        initVisibility(TAG_REPORT);
        currentFragmentNum = 1;
    }

    public synchronized void onNotesClick() {
        if (!isFragmentExitsByTag(TAG_NOTES)) {
            getSupportFragmentManager().beginTransaction().add(R.id.homescreen_contenter, new Fragment_Notes(), TAG_NOTES).commit();
            getSupportFragmentManager().executePendingTransactions();
        }
        initVisibility(TAG_NOTES);
        currentFragmentNum = 2;
    }

    public synchronized void onCommunicatioinClick() {
        if(!isFragmentExitsByTag(TAG_COMMUNICATION)){
            // Uses commitAllowingStateLoss, unlike the other tabs' plain commit, so this add does
            // not throw if the activity state has already been saved.
            getSupportFragmentManager().beginTransaction().add(R.id.homescreen_contenter, new Fragment_Communication(), TAG_COMMUNICATION).commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }
        initVisibility(TAG_COMMUNICATION);
        currentFragmentNum = 3;
    }

    public synchronized void onCameraClick() {
        activity.takePhotos();
    }

    /**
     * True whenever a fragment is registered under the tag, including when it is hidden.
     */
    public Boolean isFragmentExitsByTag(String tag) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        return fragment != null;
    }

    /**
     * Builds one transaction that shows the fragment for fragmentTag and hides every other tagged
     * fragment, and it touches only fragments whose hidden state must change. Tags with no
     * fragment are skipped. For example, with students and report added and both visible,
     * initVisibility(TAG_REPORT) only hides students. The transaction is committed allowing state
     * loss and executed at once, so the new visibility is in place on return.
     */
    public void initVisibility(String fragmentTag) {
        FragmentManager fragmentManager =getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (String tag : tagArr) {
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment != null) {
                if (fragmentTag.equals(tag)) {
                    if (fragment.isHidden()) {
                        transaction.show(fragment);
                    }
                } else {
                    if (!fragment.isHidden()) {
                        transaction.hide(fragment);
                    }
                }
            }
        }
        transaction.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();

    }

    /**
     * Returns null if the students tab was never opened or was removed. Otherwise the cast relies
     * on only Fragment_Students ever being added under TAG_STUDENT.
     */
    public Fragment_Students getStudentFreagment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_STUDENT);
        if (fragment == null) {
            return null;
        } else {
            return (Fragment_Students) fragment;
        }
    }

    /**
     * After removal, the next onStudentClick adds a fresh fragment. The transaction is executed
     * immediately so that a following lookup already sees the fragment gone.
     */
    public void removeStudentFragment() {
        Fragment_Students fragment_students = getStudentFreagment();
        if (fragment_students != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment_students).commit();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * Typed as Fragment_Report_Base because TAG_REPORT can hold either report variant.
     */
    public Fragment_Report_Base getReportFreagment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_REPORT);
        if (fragment == null) {
            return null;
        } else {
            return (Fragment_Report_Base) fragment;
        }
    }

    /**
     * Removing the report fragment lets onReportClick choose between the Prek and Infant variants
     * again.
     */
    public void removeReportFragment() {
        Fragment_Report_Base fragment_report_base = getReportFreagment();
        if (fragment_report_base != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment_report_base).commit();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    public Fragment_Notes getNoteFreagment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_NOTES);
        if (fragment == null) {
            return null;
        } else {
            return (Fragment_Notes) fragment;
        }
    }

    public void removeNoteFragment() {
        Fragment_Notes fragment_notes = getNoteFreagment();
        if (fragment_notes != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment_notes).commit();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    public Fragment_Communication getCommunicationFreagment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_COMMUNICATION);
        if (fragment == null) {
            return null;
        } else {
            return (Fragment_Communication) fragment;
        }
    }

    public void removeCommunicationFragment() {
        Fragment_Communication fragment_communication = getCommunicationFreagment();
        if(fragment_communication != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment_communication).commit();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * Returns null when no report fragment exists; otherwise returns the fragment's own selected
     * child id.
     */
    public String getReportSelectedChildId(){
        Fragment_Report_Base fragment_report_base = getReportFreagment();
        if (fragment_report_base != null) {
            return fragment_report_base.getSelectedChildId();
        }
        return null;
    }

    public String getNoteSelectedChildId(){
        Fragment_Notes_Base fragment_note = getNoteFreagment();
        if (fragment_note != null) {
            return fragment_note.getSelectChildId();
        }
        return null;
    }

    /**
     * Does nothing if the report tab has not been created yet.
     */
    public void refreshReportListAfterCopyToActivity(ReportBean bean){
        Fragment_Report_Base fragment_report_base = getReportFreagment();
        if (fragment_report_base!=null){
            fragment_report_base.refreshReportListAfterCopyToActivity(bean);
        }
    }

    /**
     * Stores the tab index under "currentFragmentNum", the same key that onRestoreInstanceState
     * reads.
     */
    public void onSaveInstanceState(Bundle bundle){
        bundle.putInt("currentFragmentNum",currentFragmentNum);
    }

    public void onRestoreInstanceState(Bundle bundle){
        // A null bundle keeps the current index, while a bundle without the key resets it to 0.
        if(bundle!=null){
            currentFragmentNum = bundle.getInt("currentFragmentNum",0);
        }
    }

    public FragmentManager getSupportFragmentManager(){
        return activity.getSupportFragmentManager();
    }

    /**
     * Valid only while currentFragmentNum is between 0 and 3, the values the click handlers
     * assign; for example, 3 returns the communication button id.
     */
    public int getCurrentRBId(){
        return rbId[currentFragmentNum];
    }

    public int getCurrentFragmentNum(){
        return currentFragmentNum;
    }
}
