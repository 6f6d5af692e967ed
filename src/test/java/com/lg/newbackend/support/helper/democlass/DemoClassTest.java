package com.lg.newbackend.support.helper.democlass;

import static com.lg.newbackend.ui.view.sign.ScreenRunner.findText;
import static com.lg.newbackend.ui.view.sign.ScreenRunner.waitUntil;

import com.lg.newbackend.R;
import com.lg.newbackend.ui.view.sign.HomeActivity;
import com.lg.newbackend.ui.view.sign.ScreenRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The demo class every account's class list shows: opened, it shows the children, reports and
 * notes its asset files describe.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class DemoClassTest {

    @Test
    public void openingTheDemoClassShowsItsChildrenReportsAndNotes() throws Exception {
        ScreenRunner.serve("{\"accounts\":[{\"email\":\"teacher@example.com\",\"password\":\"secret1\"}],"
                + "\"centers\":[{\"name\":\"Sunny Days\",\"classes\":[{\"name\":\"Butterflies\"}]}]}");
        final HomeActivity home = ScreenRunner.openClass("Demo class");
        waitUntil(() -> findText(home.getStudentFreagment().getView(), "Ava Smith") != null
                && findText(home.getStudentFreagment().getView(), "Emma Brown") != null);

        // The first child by last name, Lily Garcia, is chosen; the third demo report is hers.
        home.findViewById(R.id.homescreen_radiogroup_report).performClick();
        waitUntil(() -> home.getReportFreagment() != null
                && findText(home.getReportFreagment().getView(), "Sang songs at circle time") != null);

        home.findViewById(R.id.homescreen_radiogroup_notes).performClick();
        waitUntil(() -> home.getNoteFreagment() != null && findText(home.getNoteFreagment().getView(),
                "Told the class about a trip to the farm in full sentences.") != null);
    }
}
