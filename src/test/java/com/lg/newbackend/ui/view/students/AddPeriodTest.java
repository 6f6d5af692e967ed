/*
 * Tests AddOrEditPeriodActivity under Robolectric after a class is opened. The test starts it with
 * the extras the edit-class screen supplies and reads the period it returns. pickDate is the
 * shared helper: it opens the date dialog behind a day field, sets a day and confirms it. A save
 * is checked through the result Intent's addBean once the screen is finishing. A refused save is
 * checked through the toast and the screen staying open. The last test checks that
 * PeriodSetActivedFragment survives its host being recreated.
 */
package com.lg.newbackend.ui.view.students;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.V2_5.PeriodsBean;
import com.lg.newbackend.ui.view.dialog.periods.PeriodSetActivedFragment;
import com.lg.newbackend.ui.view.sign.ScreenRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Adding a rating period to the class that is open, as the edit-class screen asks for it, and
 * the dialog that makes a period the active one.
 */
@RunWith(RobolectricTestRunner.class)
public class AddPeriodTest {

    @Before
    public void setUp() {
        ScreenRunner.serve("{\"accounts\":[{\"email\":\"teacher@example.com\",\"password\":\"secret1\"}],"
                + "\"centers\":[{\"name\":\"Sunny Days\",\"classes\":[{\"name\":\"Butterflies\",\"children\":["
                + "{\"first_name\":\"Mia\",\"last_name\":\"Chen\"}]}]}]}");
    }

    /** Picks a day in the date dialog that one of the period screen's day fields opens. */
    public static void pickDate(AddOrEditPeriodActivity activity, int viewId, int year, int month, int day) {
        activity.findViewById(viewId).performClick();
        // The dialog is taken as the latest one shown, so the click above must be what opened it.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // month is zero-based as in DatePickerDialog, so 2027, 0, 4 is 4 January and comes back as
        // 2027-01-04 in the tests below.
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the date-set callback, so the field holds the new day before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPeriodIsSavedForTheClassAndHandedBack() throws Exception {
        ScreenRunner.openClass("Butterflies");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddOrEditPeriodActivity.class);
        // The extras match what the edit-class screen passes: no existing periods, index -1, a
        // class period rather than a child's, and adding.
        intent.putExtra("periodsBeans", new ArrayList<PeriodsBean>());
        intent.putExtra("index", -1);
        intent.putExtra("isChild", false);
        intent.putExtra("isAdd", true);
        final AddOrEditPeriodActivity period = ScreenRunner.start(AddOrEditPeriodActivity.class, intent);
        pickDate(period, R.id.period_from_date, 2027, 0, 4);
        pickDate(period, R.id.period_to_date, 2027, 5, 30);
        ((EditText) period.findViewById(R.id.period_alias)).setText("Spring");
        period.onOptionsItemSelected(new RoboMenuItem(R.id.menu_submit));
        // Submitting saves asynchronously, so the test waits for the screen to finish before
        // reading its result.
        ScreenRunner.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return period.isFinishing();
            }
        });

        PeriodsBean added = shadowOf(period).getResultIntent().getParcelableExtra("addBean");
        assertEquals("2027-01-04", added.getFromDate());
        assertEquals("2027-06-30", added.getToDate());
        assertEquals("Spring", added.getAlias());
        // A non-null id shows the returned period came out of the save, not just echoed from the
        // form.
        assertTrue(added.getId() != null);
    }

    @Test
    public void aPeriodIsSavedForTheDemoClass() throws Exception {
        ScreenRunner.openClass("Demo class");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddOrEditPeriodActivity.class);
        intent.putExtra("periodsBeans", new ArrayList<PeriodsBean>());
        // Only periodsBeans and isAdd are passed and no alias is typed, so the save must work for
        // the demo class without the other extras.
        intent.putExtra("isAdd", true);
        final AddOrEditPeriodActivity period = ScreenRunner.start(AddOrEditPeriodActivity.class, intent);
        pickDate(period, R.id.period_from_date, 2027, 0, 4);
        pickDate(period, R.id.period_to_date, 2027, 5, 30);
        period.onOptionsItemSelected(new RoboMenuItem(R.id.menu_submit));
        ScreenRunner.waitUntil(period::isFinishing);

        PeriodsBean added = shadowOf(period).getResultIntent().getParcelableExtra("addBean");
        assertEquals("2027-01-04", added.getFromDate());
    }

    @Test
    public void aLastDayBeforeTheFirstIsRefusedWithoutARequest() throws Exception {
        ScreenRunner.openClass("Butterflies");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddOrEditPeriodActivity.class);
        intent.putExtra("periodsBeans", new ArrayList<PeriodsBean>());
        intent.putExtra("isAdd", true);
        AddOrEditPeriodActivity period = ScreenRunner.start(AddOrEditPeriodActivity.class, intent);
        // From is 30 June and to is 4 January of the same year, so the last day comes before the
        // first.
        pickDate(period, R.id.period_from_date, 2027, 5, 30);
        pickDate(period, R.id.period_to_date, 2027, 0, 4);
        period.onOptionsItemSelected(new RoboMenuItem(R.id.menu_submit));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(period.getString(R.string.period_dates_wrong), ScreenRunner.toastText());
        assertTrue(!period.isFinishing());
    }

    @Test
    public void theSetActiveDialogOpensAgainAfterItsScreenIsRecreated() throws Exception {
        ScreenRunner.signInToClasses();
        // A bare FragmentActivity hosts the dialog, so only the fragment's own saving and
        // restoring keeps it alive across recreate.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        PeriodSetActivedFragment.showDialog(controller.get(), null, new PeriodsBean("2027-01-01", "2027-06-30", "Spring"), false, null);
        shadowOf(Looper.getMainLooper()).idle();
        // After recreate the fragment is looked up by its class name as tag, which showDialog has
        // to have used, and its dialog must be showing again.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        PeriodSetActivedFragment dialog = (PeriodSetActivedFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag(PeriodSetActivedFragment.class.getName());
        assertTrue(dialog.getDialog().isShowing());
    }
}
