/*
 * Opens the editor screen that matches a report's type, so an existing report can be edited and
 * the result comes back to the calling fragment. The public update method checks the bean and its
 * type, saves the selected child id in a static field, then branches to one private helper per
 * screen. Each helper builds the same kind of intent: an update flag set to true, the report bean
 * itself, and the child id when it is not empty. Each then starts the screen for a result with the
 * shared add-or-edit request code. Only the target activity class changes between helpers.
 */
package com.lg.newbackend.support.helper.reportHelper;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.lg.newbackend.bean.note.ReportBean;
import com.lg.newbackend.global.RequestOrResultCodeConstant;
import com.lg.newbackend.support.enums.NoteType;
import com.lg.newbackend.ui.view.reports.AbstractReportActivity;
import com.lg.newbackend.ui.view.reports.ActivityActivity;
import com.lg.newbackend.ui.view.reports.DiaperActivity;
import com.lg.newbackend.ui.view.reports.FoodInfantActivity;
import com.lg.newbackend.ui.view.reports.IncidentActivity;
import com.lg.newbackend.ui.view.reports.MoodActivity;
import com.lg.newbackend.ui.view.reports.NapActivity;
import com.lg.newbackend.ui.view.reports.OtherAbsentActivity;
import com.lg.newbackend.ui.view.reports.OthersActivity;
import com.lg.newbackend.ui.view.reports.PottyActivity;
import com.lg.newbackend.ui.view.reports.ReminderActivity;
import com.lg.newbackend.ui.view.reports.book.ReadingActivity_;
import com.lg.newbackend.ui.view.reports.song.NewSongActivity_;

/**
 * Every member is static, so the class is used without creating an instance, and the selected
 * child is shared by all callers.
 */
public class EditReportDialogHelper {
    /************
     * update*
     ***************/
    private static String selectChild = "";

    /**
     * 编辑报告
     *
     * @param newsfeedable
     */
    public static void update(Fragment fragment, ReportBean newsfeedable, String childId) {
        // A null bean returns before any screen is launched, so the fragment gets no result for
        // this call.
        if (newsfeedable == null) {
            return;
        }
        NoteType type = newsfeedable.getType();
        // A bean without a type is skipped in the same way, and the stored child id from an
        // earlier call is left unchanged.
        if (type == null) {
            return;
        }
        // The helpers read the child id from this static field instead of taking it as a
        // parameter. Each accepted call overwrites it. A null or empty id makes the helpers leave
        // the select-child extra out of the intent.
        selectChild = childId;
        // The branches are tried in order and only one runs. A type that matches none of them
        // falls through, and no screen opens.
        if (type.equals(NoteType.Activity)) {
            updateActivity(fragment, newsfeedable);
        } else if (type.equals(NoteType.Meal)) {
            // Meal and Bottle both lead to FoodInfantActivity with identical extras, so the
            // receiving screen can only tell them apart from the bean.
            updateMeai(fragment, newsfeedable);
        } else if (type.equals(NoteType.Bottle)) {
            updateBottle(fragment, newsfeedable);
        } else if (type.equals(NoteType.Mood)) {
            updateMood(fragment, newsfeedable);
        } else if (type.equals(NoteType.Potty)) {// 小便或大便
            updatePotty(fragment, newsfeedable);
        } else if (type.equals(NoteType.Nap)) {
            updateNap(fragment, newsfeedable);
        } else if (type.equals(NoteType.Diaper)) {
            updateDiaper(fragment, newsfeedable);
        } else if (type.equals(NoteType.Reminder)) {
            updateReminder(fragment, newsfeedable);
        } else if (type.equals(NoteType.Incident)) {
            updateIncident(fragment, newsfeedable);
        } else if (type.equals(NoteType.Other)) {
            updateOthers(fragment, newsfeedable);
        } else if (type.equals(NoteType.Reading)) {
            updateReading(fragment, newsfeedable);
        } else if (type.equals(NoteType.Song)) {
            updateSong(fragment, newsfeedable);
        } else if (type.equals(NoteType.OtherAbsence)) {
            updateOtherAbsence(fragment, newsfeedable);
        } else if (type.equals(NoteType.BOOK_VIDEO)) {  //如果注释是视频书，判断是否本地草稿，进行跳转
            // A video-book report opens the reading editor when it is a local draft and the song
            // editor when it is not.
            if (newsfeedable.getIsDraft()) {
                updateReading(fragment, newsfeedable);
            } else {
                updateSong(fragment, newsfeedable);
            }
        }
    }


    /**
     * This is the template for every helper below: build the intent from the fragment's host
     * activity, add the three extras, and start it from the fragment.
     */
    private static void updateActivity(Fragment fragment, ReportBean newsfeedable) {
        Intent intent = new Intent(fragment.getActivity(), ActivityActivity.class);
        intent.putExtra(AbstractReportActivity.KEY_ISTOBEUPDATE, true);
        // The whole bean travels as an intent extra, so ReportBean must be a type that putExtra
        // accepts, such as Parcelable or Serializable.
        intent.putExtra(AbstractReportActivity.KEY_RESPONSEBEAN, newsfeedable);
        // When the child id is empty the key is left out entirely, rather than sent as an empty
        // string.
        if (!TextUtils.isEmpty(selectChild)) {
            intent.putExtra(AbstractReportActivity.KEY_SELECT_CHILD, selectChild);
        }
        // Because the result comes back to the fragment, not its activity, the fragment has to
        // handle request code REQUSETCODE_ADDOREDITREPORT.
        fragment.startActivityForResult(intent, RequestOrResultCodeConstant.REQUSETCODE_ADDOREDITREPORT);
    }

    /**
     * Builds the edit intent for nap reports, using the same extras and request code as the other
     * helpers.
     */
    private static void updateNap(Fragment fragment, ReportBean newsfeedable) {
        Intent intent = new Intent(fragment.getActivity(), NapActivity.class);
        intent.putExtra(AbstractReportActivity.KEY_ISTOBEUPDATE, true);
        intent.putExtra(AbstractReportActivity.KEY_RESPONSEBEAN, newsfeedable);
        if (!TextUtils.isEmpty(selectChild)) {
            intent.putExtra(AbstractReportActivity.KEY_SELECT_CHILD, selectChild);
        }
        fragment.startActivityForResult(intent, RequestOrResultCodeConstant.REQUSETCODE_ADDOREDITREPORT);
    }

    /**
     * Handles the Potty type, which the dispatcher notes covers both kinds of toilet reports.
     */
    private static void updatePotty(Fragment fragment, ReportBean newsfeedable) {
        Intent intent = new Intent(fragment.getActivity(), PottyActivity.class);
        intent.putExtra(AbstractReportActivity.KEY_ISTOBEUPDATE, true);
        intent.putExtra(AbstractReportActivity.KEY_RESPONSEBEAN, newsfeedable);
        if (!TextUtils.isEmpty(selectChild)) {
            intent.putExtra(AbstractReportActivity.KEY_SELECT_CHILD, selectChild);
        }
        fragment.startActivityForResult(intent, RequestOrResultCodeConstant.REQUSETCODE_ADDOREDITREPORT);
    }

    /**
     * The bottle and meal helpers are identical, and both target FoodInfantActivity.
     */
    private static void updateBottle(Fragment fragment, ReportBean newsfeedable) {
        Intent intent = new Intent(fragment.getActivity(), FoodInfantActivity.class);
        intent.putExtra(AbstractReportActivity.KEY_ISTOBEUPDATE, true);
        intent.putExtra(AbstractReportActivity.KEY_RESPONSEBEAN, newsfeedable);
        if (!TextUtils.isEmpty(selectChild)) {
            intent.putExtra(AbstractReportActivity.KEY_SELECT_CHILD, selectChild);
        }
        fragment.startActivityForResult(intent, RequestOrResultCodeConstant.REQUSETCODE_ADDOREDITREPORT);
    }

    private static void updateMeai(Fragment fragment, ReportBean newsfeedable) {
        Intent intent = new Intent(fragment.getActivity(), FoodInfantActivity.class);
        intent.putExtra(AbstractReportActivity.KEY_ISTOBEUPDATE, true);
        intent.putExtra(AbstractReportActivity.KEY_RESPONSEBEAN, newsfeedable);
        if (!TextUtils.isEmpty(selectChild)) {
            intent.putExtra(AbstractReportActivity.KEY_SELECT_CHILD, selectChild);
        }
        fragment.startActivityForResult(intent, RequestOrResultCodeConstant.REQUSETCODE_ADDOREDITREPORT);
    }

    /**
     * Builds the edit intent for mood reports, with the same shared extras.
     */
    private static void updateMood(Fragment fragment, ReportBean newsfeedable) {
        Intent intent = new Intent(fragment.getActivity(), MoodActivity.class);
        intent.putExtra(AbstractReportActivity.KEY_ISTOBEUPDATE, true);
        intent.putExtra(AbstractReportActivity.KEY_RESPONSEBEAN, newsfeedable);
        if (!TextUtils.isEmpty(selectChild)) {
            intent.putExtra(AbstractReportActivity.KEY_SELECT_CHILD, selectChild);
        }
        fragment.startActivityForResult(intent, RequestOrResultCodeConstant.REQUSETCODE_ADDOREDITREPORT);
    }

    /**
     * Builds the edit intent for diaper reports, with the same shared extras.
     */
    private static void updateDiaper(Fragment fragment, ReportBean newsfeedable) {
        Intent intent = new Intent(fragment.getActivity(), DiaperActivity.class);
        intent.putExtra(AbstractReportActivity.KEY_ISTOBEUPDATE, true);
        intent.putExtra(AbstractReportActivity.KEY_RESPONSEBEAN, newsfeedable);
        if (!TextUtils.isEmpty(selectChild)) {
            intent.putExtra(AbstractReportActivity.KEY_SELECT_CHILD, selectChild);
        }
        fragment.startActivityForResult(intent, RequestOrResultCodeConstant.REQUSETCODE_ADDOREDITREPORT);
    }

    /**
     * Builds the edit intent for reminder reports, with the same shared extras.
     */
    private static void updateReminder(Fragment fragment, ReportBean newsfeedable) {
        Intent intent = new Intent(fragment.getActivity(), ReminderActivity.class);
        intent.putExtra(AbstractReportActivity.KEY_ISTOBEUPDATE, true);
        intent.putExtra(AbstractReportActivity.KEY_RESPONSEBEAN, newsfeedable);
        if (!TextUtils.isEmpty(selectChild)) {
            intent.putExtra(AbstractReportActivity.KEY_SELECT_CHILD, selectChild);
        }
        fragment.startActivityForResult(intent, RequestOrResultCodeConstant.REQUSETCODE_ADDOREDITREPORT);
    }

    /**
     * Builds the edit intent for incident reports, with the same shared extras.
     */
    private static void updateIncident(Fragment fragment, ReportBean newsfeedable) {
        Intent intent = new Intent(fragment.getActivity(), IncidentActivity.class);
        intent.putExtra(AbstractReportActivity.KEY_ISTOBEUPDATE, true);
        intent.putExtra(AbstractReportActivity.KEY_RESPONSEBEAN, newsfeedable);
        if (!TextUtils.isEmpty(selectChild)) {
            intent.putExtra(AbstractReportActivity.KEY_SELECT_CHILD, selectChild);
        }
        fragment.startActivityForResult(intent, RequestOrResultCodeConstant.REQUSETCODE_ADDOREDITREPORT);
    }

    /**
     * Builds the edit intent for the Other type, which opens OthersActivity.
     */
    private static void updateOthers(Fragment fragment, ReportBean newsfeedable) {
        Intent intent = new Intent(fragment.getActivity(), OthersActivity.class);
        intent.putExtra(AbstractReportActivity.KEY_ISTOBEUPDATE, true);
        intent.putExtra(AbstractReportActivity.KEY_RESPONSEBEAN, newsfeedable);
        if (!TextUtils.isEmpty(selectChild)) {
            intent.putExtra(AbstractReportActivity.KEY_SELECT_CHILD, selectChild);
        }
        fragment.startActivityForResult(intent, RequestOrResultCodeConstant.REQUSETCODE_ADDOREDITREPORT);
    }

    /**
     * Reached for Reading reports and for video-book reports that are drafts.
     */
    private static void updateReading(Fragment fragment, ReportBean newsfeedable) {
        Intent intent = new Intent(fragment.getActivity(), ReadingActivity_.class);
        intent.putExtra(AbstractReportActivity.KEY_ISTOBEUPDATE, true);
        intent.putExtra(AbstractReportActivity.KEY_RESPONSEBEAN, newsfeedable);
        if (!TextUtils.isEmpty(selectChild)) {
            intent.putExtra(AbstractReportActivity.KEY_SELECT_CHILD, selectChild);
        }
        fragment.startActivityForResult(intent, RequestOrResultCodeConstant.REQUSETCODE_ADDOREDITREPORT);
    }


    /**
     * Reached for Song reports and for video-book reports that are not drafts.
     */
    private static void updateSong(Fragment fragment, ReportBean newsfeedable) {
        Intent intent = new Intent(fragment.getActivity(), NewSongActivity_.class);
        intent.putExtra(AbstractReportActivity.KEY_ISTOBEUPDATE, true);
        intent.putExtra(AbstractReportActivity.KEY_RESPONSEBEAN, newsfeedable);
        if (!TextUtils.isEmpty(selectChild)) {
            intent.putExtra(AbstractReportActivity.KEY_SELECT_CHILD, selectChild);
        }
        fragment.startActivityForResult(intent, RequestOrResultCodeConstant.REQUSETCODE_ADDOREDITREPORT);
    }

    /**
     * Builds the edit intent for the OtherAbsence type, which opens OtherAbsentActivity.
     */
    private static void updateOtherAbsence(Fragment fragment, ReportBean newsfeedable) {
        Intent intent = new Intent(fragment.getActivity(), OtherAbsentActivity.class);
        intent.putExtra(AbstractReportActivity.KEY_ISTOBEUPDATE, true);
        intent.putExtra(AbstractReportActivity.KEY_RESPONSEBEAN, newsfeedable);
        if (!TextUtils.isEmpty(selectChild)) {
            intent.putExtra(AbstractReportActivity.KEY_SELECT_CHILD, selectChild);
        }
        fragment.startActivityForResult(intent, RequestOrResultCodeConstant.REQUSETCODE_ADDOREDITREPORT);
    }

}
