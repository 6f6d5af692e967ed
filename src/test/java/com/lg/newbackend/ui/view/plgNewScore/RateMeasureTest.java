/*
 * Drives the rating flows that start from the class's notes tab, using ScreenRunner. openStatus
 * seeds the server with one two-year-old child and a note on ATL1, signs in, opens the notes tab
 * and then the status screen, and waits until the period label and the measure show. Each test
 * then follows one path: rating a single measure, rate-all, single-note rating, or a measure never
 * observed. Screens here are built by hand from the intents their callers recorded, so each test
 * delivers a finished screen's result back with receiveResult. assertRated then waits for the
 * status screen's reloaded counts.
 */
package com.lg.newbackend.ui.view.plgNewScore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.ObservationBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.service.SyncUploadOfflineNotesServer;
import com.lg.newbackend.support.apis.ObservationApi;
import com.lg.newbackend.support.database.dao.ToBeUploadObservationDBDao;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.support.shareprefernceshelper.UserDataSPHelper;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.ui.view.notes.AddNoteActivity;
import com.lg.newbackend.ui.view.notes.PortfolioStatusActivity;
import com.lg.newbackend.ui.view.sign.HomeActivity;
import com.lg.newbackend.ui.view.sign.ScreenRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.Callable;


/**
 * Rating a child's measure from the notes tab's status screen: the level chosen on the measure's
 * rating tab (or, with the agency's single-note rating on, on the note's own rating) is saved on
 * the server and the status screen then lists the measure as rated. The rating tab first suggests
 * the levels of the child's age. A measure not observed yet starts a note on it, which reaches the
 * server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class RateMeasureTest {
    /**
     * The label the status screen lists; the rate-all screen shows the same measure as "ATL1:
     * Attention Maintenance", without the space and the count.
     */
    private static final String MEASURE = "ATL1 : Attention Maintenance(1)";

    /**
     * An empty features string leaves the account's feature array empty, so single-note rating
     * stays off.
     */
    private PortfolioStatusActivity openStatus(final boolean withPeriod) throws Exception {
        return openStatus(withPeriod, "");
    }

    /** Serves a class with one child of two and a note on ATL1, with a rating period holding today when
     * asked and the agency's features, opens the class and its status screen. */
    private PortfolioStatusActivity openStatus(final boolean withPeriod, String features) throws Exception {
        // Today is used as both ends of the period, so that period holds only today.
        String today = DateAndTimeUtility.getLocalDate("yyyy-MM-dd");
        // The birth date lies two years back, in MM/dd/yyyy, so the child is two whenever the test
        // runs; the rating tab's suggested levels depend on this age.
        String born = LocalDate.now().minusYears(2).format(DateTimeFormatter.ofPattern("MM/dd/yyyy"));
        // With withPeriod false the periods array is empty, so no period holds today and rating is
        // refused.
        ScreenRunner.serve("{\"accounts\":[{\"email\":\"teacher@example.com\",\"password\":\"secret1\",\"features\":[" + features + "]}],"
                + "\"centers\":[{\"name\":\"Sunny Days\",\"classes\":[{\"name\":\"Butterflies\",\"periods\":["
                + (withPeriod ? "{\"alias\":\"Winter\",\"fromDate\":\"" + today + "\",\"toDate\":\"" + today + "\"}" : "")
                + "],\"children\":[{\"first_name\":\"Mia\",\"last_name\":\"Chen\",\"birth_date\":\"" + born + "\","
                + "\"notes\":[{\"payload\":\"Built a tower\",\"measures\":[\"ATL1\"]}]}]}]}]}");
        final HomeActivity home = ScreenRunner.openClass("Butterflies");
        home.findViewById(R.id.homescreen_radiogroup_notes).performClick();
        // The notes tab counts as loaded once "ELP" shows; its menu is used only after that.
        ScreenRunner.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ScreenRunner.findText(home.getWindow().getDecorView(), "ELP") != null;
            }
        });
        // Clicking the menu only records the intent for the next activity; ScreenRunner.start then
        // builds the status screen from it.
        shadowOf(home).clickMenuItem(R.id.menu_obsStatus);
        final PortfolioStatusActivity status = ScreenRunner.start(PortfolioStatusActivity.class, ScreenRunner.waitForNextActivity(home));
        // The child's periods come from the server after the measures show.
        ScreenRunner.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // For withPeriod false this is endsWith(""), which is always true, so only the
                // measure has to show.
                return ((TextView) status.findViewById(R.id.note_selectDate)).getText().toString().endsWith(withPeriod ? "(Winter)" : "")
                        && ScreenRunner.findText(status.getWindow().getDecorView(), MEASURE) != null;
            }
        });
        return status;
    }

    /** Waits for the text on the screen and taps the view that takes the tap. */
    private static void tap(final Activity activity, final String text) throws Exception {
        ScreenRunner.tap(ScreenRunner.showing(activity, text).getWindow().getDecorView(), text);
    }

    @Test
    public void aLevelChosenForAMeasureIsSavedAndShownAsRated() throws Exception {
        final PortfolioStatusActivity status = openStatus(true);
        tap(status, MEASURE);
        // The intent is kept so that the rating screen's result can later be delivered for this
        // same request.
        Intent rating = ScreenRunner.waitForNextActivity(status);
        final ReportAndScoreActivity rate = ScreenRunner.start(ReportAndScoreActivity.class, rating);
        // The levels show only after the rating tab is selected.
        rate.findViewById(R.id.tab_score).performClick();
        tap(rate, "Exploring");
        // Submit asks for confirmation first, and the positive button confirms the save.
        shadowOf(rate).clickMenuItem(R.id.menu_submit);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The screen finishes only after the save, so the result code and intent it sets are read
        // after this wait.
        ScreenRunner.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rate.isFinishing();
            }
        });

        // The status screen gets no result on its own; delivering it here is what makes the screen
        // reload and show the measure as rated.
        shadowOf(status).receiveResult(rating, shadowOf(rate).getResultCode(), shadowOf(rate).getResultIntent());
        assertRated(status);
    }

    @Test
    public void theRatingTabSuggestsTheLevelsOfTheChildsAge() throws Exception {
        PortfolioStatusActivity status = openStatus(true);
        tap(status, MEASURE);
        ReportAndScoreActivity rate = ScreenRunner.start(ReportAndScoreActivity.class, ScreenRunner.waitForNextActivity(status));
        rate.findViewById(R.id.tab_score).performClick();

        // Mia is two: Exploring and the levels beside it are suggested, and shown first.
        ScreenRunner.showing(rate, "Exploring");
        // For a two-year-old, Integrating lies outside the suggested levels, so it is hidden at
        // first.
        assertNull(ScreenRunner.findText(rate.getWindow().getDecorView(), "Integrating"));
        // The pattern selector widens the list until Integrating shows.
        rate.findViewById(R.id.tv_Select_Pattern).performClick();
        ScreenRunner.showing(rate, "Integrating");
    }

    /** The status screen, reloaded, lists the measure as rated. */
    private static void assertRated(final PortfolioStatusActivity status) throws Exception {
        ScreenRunner.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // contentEquals compares the CharSequence directly, so styled text matches too
                // without calling toString.
                return "Rated (1)".contentEquals(((TextView) status.findViewById(R.id.ratedTv)).getText());
            }
        });
        assertNotNull(ScreenRunner.findText(status.findViewById(R.id.rated_listview), MEASURE));
        // The seed has one measure in all, so one rated leaves zero not rated.
        assertEquals("Not rated (0)", ((TextView) status.findViewById(R.id.unratedTv)).getText().toString());
    }

    @Test
    public void aLevelTappedOnAMeasuresScaleInRateAllIsSaved() throws Exception {
        final PortfolioStatusActivity status = openStatus(true);
        // This button opens the rate-all screen, FastScoreAct.
        status.findViewById(R.id.btn_fast_score).performClick();
        Intent rateAll = ScreenRunner.waitForNextActivity(status);
        final FastScoreAct fast = ScreenRunner.start(FastScoreAct.class, rateAll);
        ScreenRunner.showing(fast, "Not rated");
        // The text view's parent is the measure's row, and the row holds its own scale.
        View row = (View) ScreenRunner.findText(fast.getWindow().getDecorView(), "ATL1: Attention Maintenance").getParent();
        // The scale is the first child of select_score; its third child (index 2) is the level to
        // tap.
        ViewGroup scale = (ViewGroup) ((ViewGroup) row.findViewById(R.id.select_score)).getChildAt(0);
        View level = scale.getChildAt(2);
        // x is the level's centre in the scale's coordinates: for example, left 200 and width 100
        // give 250. A y of 5 lies inside the row's top, and down then up at one point makes a tap
        // that the scale handles itself.
        float x = level.getLeft() + level.getWidth() / 2f;
        scale.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
        scale.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5, 0));
        ScreenRunner.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The success message in tv_msg shows that the tapped level was saved.
                return fast.getString(R.string.plg_new_score_save_success).contentEquals(((TextView) fast.findViewById(R.id.tv_msg)).getText());
            }
        });
        // Going back sets RESPONSE_HSA_SCORE as the result code; it is delivered below without
        // data.
        fast.onBackPressed();

        assertEquals(FastScoreAct.RESPONSE_HSA_SCORE, shadowOf(fast).getResultCode());
        shadowOf(status).receiveResult(rateAll, shadowOf(fast).getResultCode(), null);
        assertRated(status);
    }

    @Test
    public void aMeasureIsNotRatedOutsideTheChildsRatingPeriods() throws Exception {
        // With no period holding today, tapping the measure shows a toast and starts no screen.
        PortfolioStatusActivity status = openStatus(false);
        tap(status, MEASURE);
        ScreenRunner.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The test waits for any toast first, so the comparison below reads the toast that
                // was shown.
                return ScreenRunner.toastText() != null;
            }
        });

        assertEquals(status.getString(R.string.toast_periods_noCurrent), ScreenRunner.toastText());
        // No next activity means no rating screen was opened.
        assertNull(shadowOf(status).getNextStartedActivity());
    }

    @Test
    public void submittingWithoutALevelSavesNothing() throws Exception {
        PortfolioStatusActivity status = openStatus(true);
        tap(status, MEASURE);
        final ReportAndScoreActivity rate = ScreenRunner.start(ReportAndScoreActivity.class, ScreenRunner.waitForNextActivity(status));
        rate.findViewById(R.id.tab_score).performClick();
        // The test waits for the levels, so submit runs on a loaded tab where no level was chosen.
        ScreenRunner.showing(rate, "Exploring");
        shadowOf(rate).clickMenuItem(R.id.menu_submit);

        // The toast is there at once, with no wait, and the screen stays open with nothing saved.
        assertEquals(rate.getString(R.string.toast_noScore), ScreenRunner.toastText());
        assertFalse(rate.isFinishing());
    }

    @Test
    public void withSingleNoteRatingTheNoteIsRatedOnItsOwn() throws Exception {
        // The feature name is quoted into the account's features array, and the switch read below
        // confirms that sign-in stored it.
        final PortfolioStatusActivity status = openStatus(true, "\"SINGLE_RATE\"");
        assertTrue(UserDataSPHelper.getSingleNoteRateSwitch());
        tap(status, MEASURE);
        // With the switch on, the tap opens SingleNoteStatusActivity instead of
        // ReportAndScoreActivity.
        Intent single = ScreenRunner.waitForNextActivity(status);
        final SingleNoteStatusActivity notes = ScreenRunner.start(SingleNoteStatusActivity.class, single);
        tap(notes, "Observation rating");
        Intent rating = ScreenRunner.waitForNextActivity(notes);
        final SingleNoteRatingActivity rate = ScreenRunner.start(SingleNoteRatingActivity.class, rating);
        tap(rate, "Exploring");
        // On this screen title_right1 is the submit action, and it is confirmed by the dialog that
        // follows.
        rate.findViewById(R.id.title_right1).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ScreenRunner.waitUntil(rate::isFinishing);

        // Results travel back two steps: first rate's result to the note's status screen, then
        // that screen's result to the status screen after leaving by the home button.
        shadowOf(notes).receiveResult(rating, shadowOf(rate).getResultCode(), shadowOf(rate).getResultIntent());
        // The note's screen shows the chosen level once the delivered result has made it reload.
        ScreenRunner.waitUntil(() -> "Exploring".contentEquals(((TextView) notes.findViewById(R.id.tv_score_level)).getText()));
        shadowOf(notes).clickMenuItem(android.R.id.home);
        shadowOf(status).receiveResult(single, shadowOf(notes).getResultCode(), shadowOf(notes).getResultIntent());
        assertRated(status);
    }

    @Test
    public void aMeasureNotObservedYetIsChosenInTheNoteItStarts() throws Exception {
        PortfolioStatusActivity status = openStatus(true);
        // COG2 has no note in the seed, so tapping it asks in a dialog whether to start a note.
        tap(status, "COG2 : Shapes");
        // The main looper is run so the dialog is showing before its button is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        AddNoteActivity note = ScreenRunner.start(AddNoteActivity.class, ScreenRunner.waitForNextActivity(status));
        // The new note opens with COG2 already picked in the domain grid.
        assertNotNull(ScreenRunner.findText(note.findViewById(R.id.domain_gv), "COG2"));
    }

    @Test
    public void aNoteStartedFromTheStatusScreenReachesTheServer() throws Exception {
        PortfolioStatusActivity status = openStatus(true);
        tap(status, "COG2 : Shapes");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AddNoteActivity note = ScreenRunner.start(AddNoteActivity.class, ScreenRunner.waitForNextActivity(status));
        ((EditText) note.findViewById(R.id.edit_payload)).setText("Sorted the shapes");
        // Clearing earlier services makes the next started service the one that submit starts.
        shadowOf(note.getApplication()).clearStartedServices();
        shadowOf(note).clickMenuItem(R.id.menu_submit);

        // The status screen closed when the note opened: the note's screen starts the upload itself.
        assertTrue(status.isFinishing());
        Intent upload = shadowOf(note.getApplication()).getNextStartedService();
        assertEquals(SyncUploadOfflineNotesServer.class.getName(), upload.getComponent().getClassName());
        // Robolectric only records started services, so the upload service is built and its start
        // command is run by hand.
        Robolectric.buildService(SyncUploadOfflineNotesServer.class, upload).create().startCommand(0, 1);
        // An empty upload queue means the note has been sent.
        ScreenRunner.waitUntil(() -> ToBeUploadObservationDBDao.getToBeUploadCount() == 0);
        boolean held = false;
        // The test reads the group's notes back from the server, and held becomes true if any note
        // has the typed payload.
        for (ObservationBean n : RetrofitBase.retrofit().create(ObservationApi.class)
                .getNotesAsync(UrlUtil.getGetNoteUrl(GlobalApplication.getInstance().getGroupId())).execute().body()) {
            held |= "Sorted the shapes".equals(n.getPayload());
        }
        assertTrue(held);
    }
}
