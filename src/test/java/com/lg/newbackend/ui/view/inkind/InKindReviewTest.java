/*
 * Walks the teacher's in-kind review from the class list under Robolectric, against a backend
 * seeded per test through ScreenRunner.serve. seed builds one teacher and one class of the given
 * children. child builds a child with a quota of 100, a parent and one entry dated today with the
 * given approval status. openInKind signs in and opens the student list from the left menu. The
 * tests then follow the screens from the list to review, the reviewed report and the signature, or
 * to the ignored entries, starting each activity from the intent the previous one fired and
 * finding rows by the text they show.
 */
package com.lg.newbackend.ui.view.inkind;

import static com.lg.newbackend.ui.view.sign.ScreenRunner.findText;
import static com.lg.newbackend.ui.view.sign.ScreenRunner.showing;
import static com.lg.newbackend.ui.view.sign.ScreenRunner.start;
import static com.lg.newbackend.ui.view.sign.ScreenRunner.waitForNextActivity;
import static com.lg.newbackend.ui.view.sign.ScreenRunner.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lg.newbackend.R;
import com.lg.newbackend.ui.view.sign.ClassesActivity;
import com.lg.newbackend.ui.view.sign.ScreenRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The teacher's review of the in-kind entries families send, from the class list's left menu
 * ("In kind"), against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class InKindReviewTest {
    /**
     * Formatted once, with Locale.US, so the date's digits do not depend on the device locale.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());

    /** Teacher teacher@example.com with the class Butterflies holding the given children. */
    private static String seed(String children) {
        return "{\"accounts\":[{\"email\":\"teacher@example.com\",\"password\":\"secret1\",\"display_name\":\"Ann Lee\"}],"
                + "\"centers\":[{\"name\":\"Sunny Days\",\"classes\":[{\"name\":\"Butterflies\",\"children\":[" + children + "]}]}]}";
    }

    private static String child(String first, String status, String description) {
        // Each entry is 1 hour 30 minutes at a rate of 10, so 1.5 × 10 = 15.00 against the quota
        // of 100. The first test reads back exactly these figures.
        return "{\"first_name\":\"" + first + "\",\"last_name\":\"Chen\",\"inkindQuota\":\"100\","
                + "\"parents\":[{\"email\":\"parent@example.com\",\"password\":\"secret1\",\"first_name\":\"Pat\",\"last_name\":\"Chen\"}],"
                + "\"inkinds\":[{\"activityDate\":\"" + TODAY + "\",\"activityType\":\"Reading\",\"activityDescription\":\""
                + description + "\",\"hourValue\":\"1\",\"minuteValue\":\"30\",\"rateValue\":\"10\",\"approveStatus\":\"" + status + "\"}]}";
    }

    /** Signs in and opens "In kind" from the left menu of the class list. */
    private static IKStudentListAct openInKind() throws Exception {
        ClassesActivity classes = ScreenRunner.signInToClasses();
        // Waits for the class cell so the class list has loaded before the menu entry is tapped.
        ScreenRunner.waitForClassCell((GridView) classes.findViewById(R.id.gridview), "Butterflies");
        classes.findViewById(R.id.rl_in_kind).performClick();
        return showing(start(IKStudentListAct.class, waitForNextActivity(classes)), "Mia Chen");
    }

    /** The row of the list that shows the text. */
    private static View row(Activity activity, int list, String text) {
        RecyclerView rows = activity.findViewById(list);
        // Only laid-out rows are searched. The AssertionError fails the test naming the missing
        // text instead of returning null.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (findText(rows.getChildAt(i), text) != null) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void approvedAndSignedEntryLeavesPendingAndCountsInProgress() throws Exception {
        ScreenRunner.serve(seed(child("Mia", "PENDING", "Read two books")));
        IKStudentListAct list = openInKind();
        View mia = row(list, R.id.rv_student, "Mia Chen");
        assertEquals("1", text(mia, R.id.tv_pending_count));
        mia.findViewById(R.id.ll_to_examination).performClick();

        IKExaminationAct review = showing(start(IKExaminationAct.class, waitForNextActivity(list)), "1. Read two books");
        // Selecting all and approving moves the checked entries on to the reviewed report screen.
        review.findViewById(R.id.cb_select_all).performClick();
        review.findViewById(R.id.ll_approve).performClick();

        IKAuditedReportAct reviewed = showing(start(IKAuditedReportAct.class, waitForNextActivity(review)), "1. Read two books");
        reviewed.findViewById(R.id.btn_submit).performClick();
        final IKSignAct sign = start(IKSignAct.class, waitForNextActivity(reviewed));
        View pad = sign.findViewById(R.id.paletteview);
        // Action codes 0, 2 and 1 give x = 10, 50 and 30 at y = 30, which draws a short stroke so
        // the submit has a signature.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10 + action * 20, 30, 0));
        }
        sign.findViewById(R.id.btn_submit).performClick();
        // submitSuccess is polled until the signed report has been sent.
        waitUntil(() -> sign.submitSuccess);

        // Restarting the list with its first intent reloads it, and it is waited on until
        // 15.00/100 shows.
        IKStudentListAct again = showing(start(IKStudentListAct.class, list.getIntent()), "15.00/100");
        mia = row(again, R.id.rv_student, "Mia Chen");
        // With nothing pending, the pending count is no longer visible rather than showing 0.
        assertNotEquals(View.VISIBLE, mia.findViewById(R.id.tv_pending_count).getVisibility());
        assertEquals("1", text(mia, R.id.tv_activity_count));
        // The totals are read from the first view with each id inside the list: 15.00 in money and
        // 1.5 hours in time.
        assertEquals("15.00", text(again.findViewById(R.id.rv_student), R.id.tv_total_money));
        assertEquals("1.5 hours", text(again.findViewById(R.id.rv_student), R.id.tv_total_time));
    }

    @Test
    public void removingTheOnlyEntryOfTheFirstChildKeepsTheOtherChildsEntry() throws Exception {
        ScreenRunner.serve(seed(child("Mia", "PENDING", "Park walk") + "," + child("Max", "PENDING", "Baking")));
        IKStudentListAct list = openInKind();
        row(list, R.id.rv_student, "Mia Chen").findViewById(R.id.ll_to_examination).performClick();
        IKExaminationAct review = showing(start(IKExaminationAct.class, waitForNextActivity(list)), "1. Park walk");
        review.findViewById(R.id.cb_select_all).performClick();
        review.findViewById(R.id.ll_approve).performClick();
        showing(review, "1. Baking").findViewById(R.id.cb_select_all).performClick();
        // Approving the first child's entry moves the review on to the second child, whose entry
        // is approved the same way, so both entries sit in the reviewed report.
        review.findViewById(R.id.ll_approve).performClick();

        final IKAuditedReportAct reviewed = showing(start(IKAuditedReportAct.class, waitForNextActivity(review)), "1. Baking");
        // Opening the first entry's row shows a Remove action, and tv_sure in popExaminedelete
        // confirms the removal.
        row(reviewed, R.id.rv_audited_report, "1. Park walk").findViewById(R.id.ll_item).performClick();
        ScreenRunner.tap(showing(reviewed, "Remove").findViewById(R.id.rv_audited_report), "Remove");
        reviewed.popExaminedelete.getContentView().findViewById(R.id.tv_sure).performClick();
        waitUntil(() -> "1".equals(text(reviewed.getWindow().getDecorView(), R.id.tv_total)));
        row(reviewed, R.id.rv_audited_report, "1. Baking");
        // Removing the first child's only entry must leave the screen open while the second
        // child's entry remains.
        assertFalse(reviewed.isFinishing());
    }

    @Test
    public void ignoredEntriesOfSiblingsShowOnceEach() throws Exception {
        ScreenRunner.serve(seed(child("Mia", "IGNORE", "Park walk") + "," + child("Max", "IGNORE", "Baking")));
        IKStudentListAct list = openInKind();
        // title_right2 of the student list opens the ignored entries.
        list.findViewById(R.id.title_right2).performClick();
        IKIgnoredEntriesAct ignored = showing(start(IKIgnoredEntriesAct.class, waitForNextActivity(list)), "1. Baking");

        ViewGroup rows = ignored.findViewById(R.id.rv_ignored);
        int parkWalks = 0;
        // Both children's entries are numbered 1. The count of rows showing the first child's
        // entry must be 1, so a repeated row would fail the test.
        for (int i = 0; i < rows.getChildCount(); i++) {
            parkWalks += findText(rows.getChildAt(i), "1. Park walk") != null ? 1 : 0;
        }
        assertEquals(1, parkWalks);
    }
}
