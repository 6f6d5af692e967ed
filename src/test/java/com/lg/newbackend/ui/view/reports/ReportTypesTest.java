/*
 * Checks which report types the add-report dialog offers for each kind of class. reportTypes seeds
 * two classes, Caterpillars with a stage_id and Butterflies without one, opens the chosen class's
 * reports tab, waits for it to settle and opens the add-report menu. It returns the dialog's view
 * once "Activity" shows. Two tests compare the types listed per class; the third shows
 * DailyReportFragment directly and checks that a date shortcut closes it.
 */
package com.lg.newbackend.ui.view.reports;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.lg.newbackend.R;
import com.lg.newbackend.ui.view.dialog.report.DailyReportFragment;
import com.lg.newbackend.ui.view.sign.HomeActivity;
import com.lg.newbackend.ui.view.sign.ScreenRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The kinds of report entry a class is offered: diaper and potty for an infant and toddler class,
 * not for a PreK class; the report list's date dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportTypesTest {

    private static View reportTypes(String className) throws Exception {
        // The two classes differ only by stage_id, and the tests expect that field to decide
        // whether diaper and potty are offered.
        ScreenRunner.serve("{\"accounts\":[{\"email\":\"teacher@example.com\",\"password\":\"secret1\"}],"
                + "\"centers\":[{\"name\":\"Sunny Days\",\"classes\":["
                + "{\"name\":\"Caterpillars\",\"stage_id\":\"d1b87686-a10c-e411-91b6-22000a8c45e8\",\"children\":[{\"first_name\":\"Ava\"}]},"
                + "{\"name\":\"Butterflies\",\"children\":[{\"first_name\":\"Mia\"}]}]}]}");
        final HomeActivity home = ScreenRunner.openClass(className);
        home.findViewById(R.id.homescreen_radiogroup_report).performClick();
        // As a person waits for the tab to settle: a loading dialog shown after the tap would hide the types.
        ScreenRunner.settle();
        // The add-report menu item opens the dialog that lists the types.
        shadowOf(home).clickMenuItem(R.id.menu_addReport);
        // The latest dialog can exist before it shows, so both conditions are waited for.
        ScreenRunner.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View types = dialog.getWindow().getDecorView();
        // "Activity" is offered to both classes, so its presence marks the list as filled.
        ScreenRunner.waitUntil(() -> ScreenRunner.findText(types, "Activity") != null);
        return types;
    }

    @Test
    public void anInfantClassIsOfferedDiaperAndPotty() throws Exception {
        View types = reportTypes("Caterpillars");
        assertNotNull(ScreenRunner.findText(types, "Diaper"));
        assertNotNull(ScreenRunner.findText(types, "Potty"));
    }

    @Test
    public void aPreKClassIsNotOfferedDiaper() throws Exception {
        // Butterflies has no stage_id, so no diaper type is listed.
        assertNull(ScreenRunner.findText(reportTypes("Butterflies"), "Diaper"));
    }

    @Test
    public void theDateShortcutsAnswerWithoutAPreviousDate() throws Exception {
        ScreenRunner.serve("{\"accounts\":[{\"email\":\"teacher@example.com\",\"password\":\"secret1\"}],"
                + "\"centers\":[{\"name\":\"Sunny Days\",\"classes\":[{\"name\":\"Butterflies\",\"children\":[{\"first_name\":\"Mia\"}]}]}]}");
        HomeActivity home = ScreenRunner.openClass("Butterflies");
        home.findViewById(R.id.homescreen_radiogroup_report).performClick();
        ScreenRunner.settle();
        // The dialog is shown directly, without a date picked first, so it opens with no previous
        // date.
        new DailyReportFragment().show(home.getSupportFragmentManager(), DailyReportFragment.class.getCanonicalName());
        ScreenRunner.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Tapping the one-week shortcut must close the dialog; its closing shows the shortcut
        // answered.
        dialog.findViewById(R.id.notestatus_one_week).performClick();
        ScreenRunner.settle();
        assertFalse(dialog.isShowing());
    }
}
