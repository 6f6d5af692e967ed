/*
 * Drives the office-time screen under Robolectric and checks the list of office-hour ranges it
 * keeps. The add helper opens the add dialog, sets both time pickers to whole hours and confirms,
 * draining the main looper after each click so the posted work runs before the next step. Each
 * test signs in, starts the screen through ScreenRunner, adds a first range and waits until the
 * activity's time list holds it, because the server's answer arrives later. One test then adds an
 * overlapping range and expects a refusal, and the other taps the row beside the add button and
 * expects no dialog.
 */
package com.lg.newbackend.ui.view.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TimePicker;

import com.lg.newbackend.R;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.ui.view.reports.SignedInClass;
import com.lg.newbackend.ui.view.sign.ScreenRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * Office hours of a class: a range is added through the server; one that overlaps it is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficeHoursTest {

    /**
     * Both pickers get minute 0, so add(activity, 12, 14) asks for 12:00 to 14:00.
     */
    private static void add(OfficeTimeActivity activity, int from, int to) {
        activity.findViewById(R.id.add_quiet_hours).performClick();
        // Idling lets the click's posted work build the dialog before getLatestDialog reads it.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TimePicker) dialog.findViewById(R.id.notestatus_from_dialog_datepicker)).setHour(from);
        ((TimePicker) dialog.findViewById(R.id.notestatus_from_dialog_datepicker)).setMinute(0);
        ((TimePicker) dialog.findViewById(R.id.dialog_notestatus_datepicker_to_datepicker)).setHour(to);
        ((TimePicker) dialog.findViewById(R.id.dialog_notestatus_datepicker_to_datepicker)).setMinute(0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The second idle runs the positive button's posted work, so its effect is in place when
        // add returns.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void overlappingOfficeHoursAreRefused() throws Exception {
        SignedInClass.signIn();
        final OfficeTimeActivity activity = ScreenRunner.start(OfficeTimeActivity.class,
                new Intent(GlobalApplication.getInstance(), OfficeTimeActivity.class));
        final ListView list = (ListView) activity.findViewById(R.id.quiet_hours_listview);

        add(activity, 12, 14);
        // The second range is added only after the first is stored, so the overlap check has a
        // range to compare against.
        ScreenRunner.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.getTimeList().size() == 1;
            }
        });
        // 13:00 to 15:00 overlaps the stored 12:00 to 14:00 by the hour from 13:00 to 14:00.
        add(activity, 13, 15);

        assertEquals(activity.getString(R.string.can_not_add_quiet_hour), ScreenRunner.toastText());
        // The time list keeps one range, while the adapter counts two rows: that range and the row
        // holding the add button.
        assertEquals(1, activity.getTimeList().size());
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void theAddRowOpensNoEditMenu() throws Exception {
        SignedInClass.signIn();
        final OfficeTimeActivity activity = ScreenRunner.start(OfficeTimeActivity.class,
                new Intent(GlobalApplication.getInstance(), OfficeTimeActivity.class));
        ListView list = (ListView) activity.findViewById(R.id.quiet_hours_listview);
        add(activity, 12, 14);
        ScreenRunner.waitUntil(() -> activity.getTimeList().size() == 1);
        // Switched on once the screen has its answers, as the server's switch state would hide the list again.
        activity.findViewById(R.id.quiet_hours_switcher).performClick();
        ScreenRunner.waitUntil(() -> list.getChildCount() == 2);

        // A tap on the row that holds the add button, beside the button.
        Dialog before = ShadowDialog.getLatestDialog();
        // Position 1 is the row after the single range, which is the row with the add button.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // The latest dialog is the same object as before the tap, so the tap opened no new dialog.
        assertSame(before, ShadowDialog.getLatestDialog());
    }
}
