/*
 * Drives the demo class through the real screens under Robolectric, with ScreenRunner serving a
 * JSON-described server that holds one account and one ordinary class. One test opens the demo
 * class and waits for its children, then its report and notes tabs, to show demo text. The other
 * goes from the notes tab to the status screen, then to the rating screen, picks a level and
 * submits. It then hands the rating screen's result back and expects the rated count to read one.
 */
package com.lg.newbackend.support.helper.democlass;

import static com.lg.newbackend.ui.view.sign.ScreenRunner.findText;
import static com.lg.newbackend.ui.view.sign.ScreenRunner.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.ui.view.notes.PortfolioStatusActivity;
import com.lg.newbackend.ui.view.plgNewScore.ReportAndScoreActivity;
import com.lg.newbackend.ui.view.sign.HomeActivity;
import com.lg.newbackend.ui.view.sign.ScreenRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The demo class every account's class list shows: opened, it shows the children, reports and
 * notes its asset files describe; a measure of it is rated on the device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class DemoClassTest {

    /**
     * The served center lists only Butterflies, so a class named "Demo class" in the list comes
     * from the app, not from the served data.
     */
    private static HomeActivity openDemoClass() throws Exception {
        ScreenRunner.serve("{\"accounts\":[{\"email\":\"teacher@example.com\",\"password\":\"secret1\"}],"
                + "\"centers\":[{\"name\":\"Sunny Days\",\"classes\":[{\"name\":\"Butterflies\"}]}]}");
        return ScreenRunner.openClass("Demo class");
    }

    @Test
    public void openingTheDemoClassShowsItsChildrenReportsAndNotes() throws Exception {
        final HomeActivity home = openDemoClass();
        // The student tab must show both demo children before the test switches tabs.
        waitUntil(() -> findText(home.getStudentFreagment().getView(), "Ava Smith") != null
                && findText(home.getStudentFreagment().getView(), "Emma Brown") != null);

        // The first child by last name, Lily Garcia, is chosen; the third demo report is hers.
        home.findViewById(R.id.homescreen_radiogroup_report).performClick();
        // The null check covers the moments before the report tab's fragment exists after the
        // click.
        waitUntil(() -> home.getReportFreagment() != null
                && findText(home.getReportFreagment().getView(), "Sang songs at circle time") != null);

        home.findViewById(R.id.homescreen_radiogroup_notes).performClick();
        waitUntil(() -> home.getNoteFreagment() != null && findText(home.getNoteFreagment().getView(),
                "Told the class about a trip to the farm in full sentences.") != null);
    }

    @Test
    public void aLevelChosenForAMeasureIsKeptAndShownAsRated() throws Exception {
        final HomeActivity home = openDemoClass();
        home.findViewById(R.id.homescreen_radiogroup_notes).performClick();
        waitUntil(() -> home.getNoteFreagment() != null && findText(home.getNoteFreagment().getView(), "DEMO") != null);
        // Robolectric only records the activity the menu item starts, so the status screen is
        // started by hand from the captured intent.
        shadowOf(home).clickMenuItem(R.id.menu_obsStatus);
        PortfolioStatusActivity status = ScreenRunner.start(PortfolioStatusActivity.class, ScreenRunner.waitForNextActivity(home));
        // The demo notes go to random children: the first child's first measure not rated is taken.
        ViewGroup unrated = (ViewGroup) status.findViewById(R.id.unrated_listview);
        // The unrated list fills after the screen loads, so its first row can be clicked only once
        // it has one.
        waitUntil(() -> unrated.getChildCount() > 0);
        unrated.getChildAt(0).performClick();
        Intent rating = ScreenRunner.waitForNextActivity(status);
        final ReportAndScoreActivity rate = ScreenRunner.start(ReportAndScoreActivity.class, rating);
        // Opens the score tab and the level picker, taps "Developing" in the window showing it,
        // then submits and confirms the dialog's positive button.
        rate.findViewById(R.id.tab_score).performClick();
        rate.findViewById(R.id.tv_Select_Pattern).performClick();
        ScreenRunner.tap(ScreenRunner.showing(rate, "Developing").getWindow().getDecorView(), "Developing");
        shadowOf(rate).clickMenuItem(R.id.menu_submit);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(rate::isFinishing);

        // Robolectric does not pass activity results along, so the rating screen's result code and
        // intent are handed to the status screen, whose rated label must then read "Rated (1)".
        shadowOf(status).receiveResult(rating, shadowOf(rate).getResultCode(), shadowOf(rate).getResultIntent());
        waitUntil(() -> "Rated (1)".contentEquals(((TextView) status.findViewById(R.id.ratedTv)).getText()));
    }
}
