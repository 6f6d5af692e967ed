/*
 * Under Robolectric, opens the Butterflies class, taps the seeded Mia Chen and works
 * EditChildActivity. One test renames the child and passes the result back to the students tab.
 * The other marks the child inactive, then opens the Inactive class, where
 * EditChildInactiveClassActivity must show the class the child left and its framework. Loading and
 * saving are asynchronous, so waits poll for list text and for screens finishing. Results move
 * between the activities the test starts through receiveResult.
 */
package com.lg.newbackend.ui.view.students;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.student.ChildBean;
import com.lg.newbackend.ui.view.sign.HomeActivity;
import com.lg.newbackend.ui.view.sign.ScreenRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

/**
 * Editing a child from the students tab of a class; a child made inactive there is seen in the
 * school's inactive class with the class it left and that class's framework.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class EditChildTest {

    @Before
    public void setUp() {
        ScreenRunner.serve("{\"accounts\":[{\"email\":\"teacher@example.com\",\"password\":\"secret1\"}],"
                + "\"centers\":[{\"name\":\"Sunny Days\",\"classes\":[{\"name\":\"Butterflies\",\"children\":["
                + "{\"first_name\":\"Mia\",\"last_name\":\"Chen\"}]}]}]}");
    }

    @Test
    public void aRenamedChildIsSavedAndShownByItsNewName() throws Exception {
        final HomeActivity home = ScreenRunner.openClass("Butterflies");
        ScreenRunner.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ScreenRunner.findText(home.getStudentFreagment().getView(), "Mia Chen") != null;
            }
        });
        ScreenRunner.tap(home.getStudentFreagment().getView(), "Mia Chen");

        Intent started = ScreenRunner.waitForNextActivity(home);
        final EditChildActivity editChild = ScreenRunner.start(EditChildActivity.class, started);
        // The cn build names a child in one field.
        ((EditText) editChild.findViewById(R.id.editchild_first_name)).setText("Mia Lin");
        // Submitting goes through the screen's menu handler with a RoboMenuItem carrying the
        // submit id.
        editChild.onOptionsItemSelected(new RoboMenuItem(R.id.menu_submit));
        ScreenRunner.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return editChild.isFinishing();
            }
        });

        // The result carries the edited child under EditChildActivity.CHILDBEAN, and its name is
        // the one field typed, Mia Lin.
        ChildBean saved = shadowOf(editChild).getResultIntent().getParcelableExtra(EditChildActivity.CHILDBEAN);
        assertEquals("Mia Lin", saved.getChildName());
        // Delivering the result to HomeActivity is what must refresh the tab; the wait then polls
        // until it lists Mia Lin.
        shadowOf(home).receiveResult(started, shadowOf(editChild).getResultCode(), shadowOf(editChild).getResultIntent());
        ScreenRunner.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ScreenRunner.findText(home.getStudentFreagment().getView(), "Mia Lin") != null;
            }
        });
    }

    @Test
    public void anInactiveChildShowsItsLastClassAndFramework() throws Exception {
        final HomeActivity home = ScreenRunner.openClass("Butterflies");
        ScreenRunner.waitUntil(() -> ScreenRunner.findText(home.getStudentFreagment().getView(), "Mia Chen") != null);
        ScreenRunner.tap(home.getStudentFreagment().getView(), "Mia Chen");
        final EditChildActivity editChild = ScreenRunner.start(EditChildActivity.class, ScreenRunner.waitForNextActivity(home));
        editChild.findViewById(R.id.editchild_inactive).performClick();
        // Confirming the latest alert dialog goes ahead with making the child inactive, and the
        // wait holds until the edit screen finishes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ScreenRunner.waitUntil(editChild::isFinishing);

        // Inactive is opened by name like any class, and Mia Chen must appear there after leaving
        // Butterflies.
        final HomeActivity inactive = ScreenRunner.openClass("Inactive");
        ScreenRunner.waitUntil(() -> ScreenRunner.findText(inactive.getStudentFreagment().getView(), "Mia Chen") != null);
        ScreenRunner.tap(inactive.getStudentFreagment().getView(), "Mia Chen");
        Intent started = ScreenRunner.waitForNextActivity(inactive);
        EditChildInactiveClassActivity details = ScreenRunner.start(EditChildInactiveClassActivity.class, started);
        // Both fields describe the class the child left, not the Inactive class it now sits in.
        assertEquals("Butterflies", ((TextView) details.findViewById(R.id.child_last_classroom)).getText().toString());
        assertEquals("Early Learning Progressions",
                ((TextView) details.findViewById(R.id.last_rating_framework)).getText().toString());
    }
}
