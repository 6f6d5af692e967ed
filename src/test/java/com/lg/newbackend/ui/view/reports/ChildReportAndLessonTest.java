/*
 * Seeds one child with two entries: a CHILD_REPORT with an Alias prop, and an IMPROVE_SCHEME with
 * a Title prop and the measure COG2. setUp opens the class, waits until the child is stored,
 * switches to the reports tab and waits until the lesson's title shows. Each test then taps one
 * entry by its payload, builds the activity the tap asked for and checks what that activity shows.
 */
package com.lg.newbackend.ui.view.reports;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.lg.newbackend.R;
import com.lg.newbackend.ui.view.sign.HomeActivity;
import com.lg.newbackend.ui.view.sign.ScreenRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Report entries the server writes for a child: an assessment report (CHILD_REPORT) opens the
 * child's report page, a lesson (IMPROVE_SCHEME) opens its activity and the measure it observes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ChildReportAndLessonTest {
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        ScreenRunner.serve("{\"accounts\":[{\"email\":\"teacher@example.com\",\"password\":\"secret1\"}],"
                + "\"centers\":[{\"name\":\"Sunny Days\",\"classes\":[{\"name\":\"Butterflies\",\"children\":["
                + "{\"first_name\":\"Mia\",\"last_name\":\"Chen\",\"notes\":["
                + "{\"type\":\"CHILD_REPORT\",\"payload\":\"Fall assessment of Mia\",\"props\":\"Alias:Fall 2026\"},"
                + "{\"type\":\"IMPROVE_SCHEME\",\"payload\":\"Find circles around the room\",\"props\":\"Title:Shape hunt\","
                + "\"measures\":[\"COG2\"]}]}]}]}]}");
        home = ScreenRunner.openClass("Butterflies");
        // The one child must be stored before the reports tab is opened.
        ScreenRunner.waitForStoredChildren(1);
        home.findViewById(R.id.homescreen_radiogroup_report).performClick();
        // The report fragment is null until the tab creates it; "Shape hunt" comes from the
        // lesson's Title prop, so its showing means the list has loaded.
        ScreenRunner.waitUntil(() -> home.getReportFreagment() != null
                && ScreenRunner.findText(home.getReportFreagment().getView(), "Shape hunt") != null);
    }

    @Test
    public void anAssessmentReportOpensTheChildsReportPage() throws Exception {
        ScreenRunner.tap(home.getReportFreagment().getView(), "Fall assessment of Mia");

        PLGTestReportActivity page = ScreenRunner.start(PLGTestReportActivity.class, ScreenRunner.waitForNextActivity(home));
        ScreenRunner.showing(page, "Mia Chen的测评报告");
        // The report page is a web view, and the URL it loaded must point under the server's
        // "/files/" path.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.wev_test_report)).getLastLoadedUrl().contains("/files/"));
    }

    @Test
    public void aLessonOpensItsActivityAndMeasure() throws Exception {
        ScreenRunner.tap(home.getReportFreagment().getView(), "Find circles around the room");

        ClassDetailActivity lesson = ScreenRunner.start(ClassDetailActivity.class, ScreenRunner.waitForNextActivity(home));
        // The observed measure shows as its name followed by its code in brackets.
        ScreenRunner.showing(lesson, "Shapes( COG2 )");
        // The lesson's title is shown in the inspect content view.
        assertNotNull(ScreenRunner.findText(lesson.findViewById(R.id.tv_inspect_content), "Shape hunt"));
    }
}
