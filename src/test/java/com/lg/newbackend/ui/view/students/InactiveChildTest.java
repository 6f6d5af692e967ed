package com.lg.newbackend.ui.view.students;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.ui.view.sign.HomeActivity;
import com.lg.newbackend.ui.view.sign.ScreenRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * A child made inactive from the edit-child screen, seen in the school's inactive class with the
 * class it left and that class's framework.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class InactiveChildTest {

    @Before
    public void setUp() {
        ScreenRunner.serve("{\"accounts\":[{\"email\":\"teacher@example.com\",\"password\":\"secret1\"}],"
                + "\"centers\":[{\"name\":\"Sunny Days\",\"classes\":[{\"name\":\"Butterflies\",\"children\":["
                + "{\"first_name\":\"Mia\",\"last_name\":\"Chen\"}]}]}]}");
    }

    @Test
    public void anInactiveChildShowsItsLastClassAndFramework() throws Exception {
        final HomeActivity home = ScreenRunner.openClass("Butterflies");
        ScreenRunner.waitUntil(() -> ScreenRunner.findText(home.getStudentFreagment().getView(), "Mia Chen") != null);
        ScreenRunner.tap(home.getStudentFreagment().getView(), "Mia Chen");
        final EditChildActivity editChild = ScreenRunner.start(EditChildActivity.class, ScreenRunner.waitForNextActivity(home));
        editChild.findViewById(R.id.editchild_inactive).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ScreenRunner.waitUntil(editChild::isFinishing);

        final HomeActivity inactive = ScreenRunner.openClass("Inactive");
        ScreenRunner.waitUntil(() -> ScreenRunner.findText(inactive.getStudentFreagment().getView(), "Mia Chen") != null);
        ScreenRunner.tap(inactive.getStudentFreagment().getView(), "Mia Chen");
        Intent started = ScreenRunner.waitForNextActivity(inactive);
        EditChildInactiveClassActivity details = ScreenRunner.start(EditChildInactiveClassActivity.class, started);
        assertEquals("Butterflies", ((TextView) details.findViewById(R.id.child_last_classroom)).getText().toString());
        assertEquals("Early Learning Progressions",
                ((TextView) details.findViewById(R.id.last_rating_framework)).getText().toString());
    }
}
