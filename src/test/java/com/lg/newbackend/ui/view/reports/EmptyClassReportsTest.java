package com.lg.newbackend.ui.view.reports;

import static org.junit.Assert.assertNull;

import com.lg.newbackend.R;
import com.lg.newbackend.ui.view.sign.HomeActivity;
import com.lg.newbackend.ui.view.sign.ScreenRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The reports tab of a class with no children yet: it opens with no child chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class EmptyClassReportsTest {

    @Test
    public void aClassWithNoChildrenOpensItsReportsTabWithNoChildChosen() throws Exception {
        ScreenRunner.serve("{\"accounts\":[{\"email\":\"teacher@example.com\",\"password\":\"secret1\"}],"
                + "\"centers\":[{\"name\":\"Sunny Days\",\"classes\":[{\"name\":\"Butterflies\"}]}]}");
        final HomeActivity home = ScreenRunner.openClass("Butterflies");
        home.findViewById(R.id.homescreen_radiogroup_report).performClick();
        // The children are read in the background while the progress dialog shows.
        ScreenRunner.waitUntil(() -> home.getReportFreagment() != null && home.getReportFreagment().progressDialog != null
                && !home.getReportFreagment().progressDialog.isShowing());

        assertNull(home.getReportFreagment().getSelectedChildBean());
    }
}
