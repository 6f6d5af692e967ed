/*
 * Adds a class through the class list's add cell, against a server loaded with one account and one
 * class. chooseChildFramework starts the framework screen from the caught intent, with a calling
 * activity set so it returns a result. It clicks the first child framework and hands that result
 * back to the class screen. The first test checks the class bean returned on submit and the
 * refreshed grid. The second first opens another class, so that class is the current one. It then
 * adds a rating period through the period screen and asks the server, through periodsOf, which
 * class holds the period.
 */
package com.lg.newbackend.ui.view.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.V2_5.PeriodsBean;
import com.lg.newbackend.bean.V2_5.RatingPeriodsBean;
import com.lg.newbackend.bean.V2_5.RoomBean;
import com.lg.newbackend.bean.note.PortfolioBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.apis.PeriodsApi;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.ui.view.students.AddOrEditPeriodActivity;
import com.lg.newbackend.ui.view.students.AddPeriodTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * An owner adds a class from the class list.
 */
@RunWith(RobolectricTestRunner.class)
public class AddClassTest {

    @Before
    public void setUp() {
        // Each test starts from one account whose center holds one class, Butterflies.
        ScreenRunner.serve("{\"accounts\":[{\"email\":\"teacher@example.com\",\"password\":\"secret1\"}],"
                + "\"centers\":[{\"name\":\"Sunny Days\",\"classes\":[{\"name\":\"Butterflies\"}]}]}");
    }

    /** Picks the first child framework on the framework screen that the class screen opens. */
    private static void chooseChildFramework(AddClassActivity addClass) throws Exception {
        // Tapping the framework field starts the framework screen; its intent is caught on the
        // next line.
        addClass.findViewById(R.id.editclass_standar).performClick();
        Intent pick = ScreenRunner.waitForNextActivity(addClass);
        ActivityController<AddStandarActivity> controller = Robolectric.buildActivity(AddStandarActivity.class, pick);
        // The calling activity is set before setup, so getCallingActivity is not null while the
        // framework screen runs.
        shadowOf(controller.get()).setCallingActivity(new ComponentName(addClass, AddClassActivity.class));
        final AddStandarActivity standar = controller.setup().get();
        final ExpandableListView list = (ExpandableListView) standar.findViewById(R.id.standar_elv);
        // Frameworks arrive from the server on another thread; the wait ends once at least one
        // group is listed.
        ScreenRunner.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getExpandableListAdapter().getGroupCount() > 0;
            }
        });
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // The outer loop stops once a click has made the screen finish; the break below only
        // leaves the inner loop.
        for (int g = 0; g < adapter.getGroupCount() && !standar.isFinishing(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                // The first child whose type is "Child portfolio" is chosen; its group must be
                // expanded before a flat position exists for it.
                if ("Child portfolio".equals(((PortfolioBean) adapter.getChild(g, c)).getType())) {
                    list.expandGroup(g);
                    // Flat positions count group rows and the rows of expanded groups. For
                    // example, with group 0 collapsed and group 1 expanded, child 0 of group 1 is
                    // at flat position 2.
                    int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                    list.performItemClick(null, flat, 0);
                    break;
                }
            }
        }
        // If no child matched, nothing was clicked and the screen is still open, so this assertion
        // fails.
        assertTrue(standar.isFinishing());
        // Returns the framework screen's result to the class screen, as the system would when it
        // finished.
        shadowOf(addClass).receiveResult(pick, shadowOf(standar).getResultCode(), shadowOf(standar).getResultIntent());
    }

    @Test
    public void aNewClassIsCreatedAndShownInTheList() throws Exception {
        ClassesActivity classes = ScreenRunner.signInToClasses();
        GridView grid = (GridView) classes.findViewById(R.id.gridview);
        // Waiting for the existing class makes sure the grid has loaded before the add cell is
        // looked for.
        ScreenRunner.waitForClassCell(grid, "Butterflies");
        // The add cell is found by its label, the add_class string, in the same way as a class
        // cell.
        ScreenRunner.waitForClassCell(grid, classes.getString(R.string.add_class)).performClick();

        final AddClassActivity addClass = ScreenRunner.start(AddClassActivity.class, ScreenRunner.waitForNextActivity(classes));
        ((EditText) addClass.findViewById(R.id.editclass_name)).setText("Dragonflies");
        chooseChildFramework(addClass);
        // Submits through onOptionsItemSelected with a RoboMenuItem, without an options menu being
        // shown.
        addClass.onOptionsItemSelected(new RoboMenuItem(R.id.menu_submit));
        // The screen finishes only after the server answers the create request, which happens on
        // another thread.
        ScreenRunner.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return addClass.isFinishing();
            }
        });

        ShadowActivity shadow = shadowOf(addClass);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The result intent carries the created class as the "classBean" parcelable, with the
        // group id the server assigned.
        RoomBean created = shadow.getResultIntent().getParcelableExtra("classBean");
        assertEquals("Dragonflies", created.getGroup_name());
        assertTrue(created.getGroup_id() != null);
        // The class list must refresh to show the new class.
        ScreenRunner.waitForClassCell(grid, "Dragonflies");
    }

    /** The rating periods the stand-in holds for a class. */
    private static List<PeriodsBean> periodsOf(String groupId) throws Exception {
        // Calls PeriodsApi synchronously with execute() on the main thread and parses the string
        // body for the group's periods.
        String body = RetrofitBase.retrofit().create(PeriodsApi.class)
                .getPeriodsByGroup(UrlUtil.getAllGroupPeriodsUrl(groupId)).execute().body();
        return GsonParseUtil.parseBeanFromJson(body, RatingPeriodsBean.class).getGroupPeriods();
    }

    @Test
    public void aPeriodAddedWithANewClassIsSavedForThatClass() throws Exception {
        // Another class was opened last: the period must not go to it.
        ClassesActivity classes = ScreenRunner.signInToClasses();
        GridView grid = (GridView) classes.findViewById(R.id.gridview);
        // Opening this class makes its group id the application's current one, which is recorded
        // two lines below.
        ScreenRunner.waitForClassCell(grid, "Butterflies").performClick();
        // The home screen is started as it would be on a device; only then is the group id read.
        ScreenRunner.start(HomeActivity.class, ScreenRunner.waitForNextActivity(classes));
        String butterflies = GlobalApplication.getInstance().getGroupId();
        ScreenRunner.waitForClassCell(grid, classes.getString(R.string.add_class)).performClick();

        final AddClassActivity addClass = ScreenRunner.start(AddClassActivity.class, ScreenRunner.waitForNextActivity(classes));
        ((EditText) addClass.findViewById(R.id.editclass_name)).setText("Caterpillars");
        chooseChildFramework(addClass);
        // Starts the period screen from the class screen; the following lines set it up with a
        // calling activity, as for the framework.
        addClass.findViewById(R.id.add_periods_tv).performClick();
        Intent add = ScreenRunner.waitForNextActivity(addClass);
        ActivityController<AddOrEditPeriodActivity> controller = Robolectric.buildActivity(AddOrEditPeriodActivity.class, add);
        shadowOf(controller.get()).setCallingActivity(new ComponentName(addClass, AddClassActivity.class));
        AddOrEditPeriodActivity period = controller.setup().get();
        // The month is counted from zero: month 0 is stored as 01 and month 5 as 06, as the
        // assertions below show.
        AddPeriodTest.pickDate(period, R.id.period_from_date, 2027, 0, 4);
        AddPeriodTest.pickDate(period, R.id.period_to_date, 2027, 5, 30);
        ((EditText) period.findViewById(R.id.period_alias)).setText("Year one");
        period.onOptionsItemSelected(new RoboMenuItem(R.id.menu_submit));
        // Submitting a valid period finishes the screen at once, without waiting for the network.
        assertTrue(period.isFinishing());
        shadowOf(addClass).receiveResult(add, shadowOf(period).getResultCode(), shadowOf(period).getResultIntent());

        // Submits the class together with the period it now holds.
        addClass.onOptionsItemSelected(new RoboMenuItem(R.id.menu_submit));
        ScreenRunner.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return addClass.isFinishing();
            }
        });

        RoomBean created = shadowOf(addClass).getResultIntent().getParcelableExtra("classBean");
        // Looks up the periods by the new class's id from the result intent, not by the
        // application's current group.
        List<PeriodsBean> periods = periodsOf(created.getGroup_id());
        assertEquals(1, periods.size());
        assertEquals("Year one", periods.get(0).getAlias());
        assertEquals("2027-01-04", periods.get(0).getFromDate());
        assertEquals("2027-06-30", periods.get(0).getToDate());
        // The class opened earlier must have no periods, so the period did not go to the current
        // group.
        assertTrue(periodsOf(butterflies).isEmpty());
    }
}
