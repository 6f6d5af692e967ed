/*
 * Under Robolectric, opens the edit-class screen for a class with one rating period and picks a
 * new framework on AddStandarActivity. The framework label must change while the period text stays
 * as it was. The test starts each screen from the Intent its caller fired and delivers
 * AddStandarActivity's result back to EditClassActivity itself.
 */
package com.lg.newbackend.ui.view.students;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.ui.view.sign.AddStandarActivity;
import com.lg.newbackend.ui.view.sign.HomeActivity;
import com.lg.newbackend.ui.view.sign.ScreenRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/**
 * Changing the framework of a class that has rating periods, from the edit-class screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeFrameworkTest {

    @Before
    public void setUp() {
        ScreenRunner.serve("{\"accounts\":[{\"email\":\"teacher@example.com\",\"password\":\"secret1\"}],"
                + "\"centers\":[{\"name\":\"Sunny Days\",\"classes\":[{\"name\":\"Butterflies\",\"periods\":["
                + "{\"alias\":\"Fall term\",\"fromDate\":\"2026-08-17\",\"toDate\":\"2026-12-18\"}],\"children\":["
                + "{\"first_name\":\"Mia\",\"last_name\":\"Chen\"}]}]}]}");
    }

    @Test
    public void aPickedFrameworkShowsWithTheClassPeriods() throws Exception {
        final HomeActivity home = ScreenRunner.openClass("Butterflies");
        ScreenRunner.waitUntil(() -> ScreenRunner.findText(home.getStudentFreagment().getView(), "Mia Chen") != null);
        // The edit-class screen is reached through the student fragment's menu handler, given a
        // menu item with the edit-class id.
        home.getStudentFreagment().onOptionsItemSelected(new RoboMenuItem(R.id.menu_editclass));
        final EditClassActivity edit = ScreenRunner.start(EditClassActivity.class, ScreenRunner.waitForNextActivity(home));
        // The period reads as from - to(alias), built from the seeded Fall term dates.
        ScreenRunner.showing(edit, "2026-08-17 - 2026-12-18(Fall term)");

        edit.findViewById(R.id.editclass_standar).performClick();
        Intent started = ScreenRunner.waitForNextActivity(edit);
        AddStandarActivity standar = ScreenRunner.start(AddStandarActivity.class, started);
        // Started for a result, as Android tells it its caller.
        shadowOf(standar).setCallingActivity(new ComponentName(edit, EditClassActivity.class));
        ScreenRunner.showing(standar, "Language and Literacy(Child portfolio)");
        ExpandableListView list = (ExpandableListView) standar.findViewById(R.id.standar_elv);
        // findText may return a view nested inside a row, so the loop climbs parents to the list's
        // direct child, which getPositionForView and performItemClick need.
        View row = ScreenRunner.findText(list, "Language and Literacy(Child portfolio)");
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        list.performItemClick(row, list.getPositionForView(row), 0);
        shadowOf(edit).receiveResult(started, shadowOf(standar).getResultCode(), shadowOf(standar).getResultIntent());

        // The label shows LLD after the pick, and the periods text must still match the seeded
        // period, so changing the framework keeps the class's periods.
        ScreenRunner.waitUntil(() -> "LLD".equals(((TextView) edit.findViewById(R.id.editclass_standar)).getText().toString()));
        assertEquals("2026-08-17 - 2026-12-18(Fall term)",
                ((TextView) edit.findViewById(R.id.periods_text)).getText().toString());
    }
}
