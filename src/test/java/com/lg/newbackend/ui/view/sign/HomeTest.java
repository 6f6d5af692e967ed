/*
 * Opens a class that has two children on a tall screen configuration and tests its home screen.
 * The first test checks that the students tab is selected and lists both children, then switches
 * to the report tab. It checks the attacher's fragment index there and that the students fragment
 * is hidden. The second takes a photo from the report tab: the request for permissions is answered
 * with grants, after which the camera activity must start.
 */
package com.lg.newbackend.ui.view.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import com.lg.newbackend.R;
import com.lg.newbackend.ui.view.camera.CameraAty;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * The home screen of a class, opened from the class list: its students tab, its tabs and their Take
 * photo item.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class HomeTest {

    @Before
    public void setUp() {
        // Two children, whose full names the students tab is expected to list as first and last
        // name.
        ScreenRunner.serve("{\"accounts\":[{\"email\":\"teacher@example.com\",\"password\":\"secret1\"}],"
                + "\"centers\":[{\"name\":\"Sunny Days\",\"classes\":[{\"name\":\"Butterflies\",\"children\":["
                + "{\"first_name\":\"Mia\",\"last_name\":\"Chen\"},{\"first_name\":\"Leo\",\"last_name\":\"Wu\"}]}]}]}");
    }

    @Test
    public void opensOnTheStudentsTabAndSwitchesTabs() throws Exception {
        final HomeActivity home = ScreenRunner.openClass("Butterflies");

        // The students tab is the one selected when the home screen opens.
        assertTrue(home.getFragment_studentButton().isChecked());
        // The children load from the server, so both names are polled for in the students
        // fragment's view.
        ScreenRunner.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ScreenRunner.findText(home.getStudentFreagment().getView(), "Mia Chen") != null
                        && ScreenRunner.findText(home.getStudentFreagment().getView(), "Leo Wu") != null;
            }
        });

        // The report fragment may only exist after the tab is tapped and the looper has run, hence
        // the wait.
        home.findViewById(R.id.homescreen_radiogroup_report).performClick();
        ScreenRunner.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return home.getReportFreagment() != null;
            }
        });
        // Index 1 is the report tab; the students fragment is hidden, not removed, so it can still
        // be read.
        assertEquals(1, home.getAttacher().getCurrentFragmentNum());
        assertTrue(home.getStudentFreagment().isHidden());
    }

    @Test
    public void takePhotoOnTheReportsTabAsksThenOpensTheCamera() throws Exception {
        final HomeActivity home = ScreenRunner.openClass("Butterflies");
        home.findViewById(R.id.homescreen_radiogroup_report).performClick();
        ScreenRunner.waitUntil(() -> home.getReportFreagment() != null);

        // Take photo first asks for permissions instead of opening the camera.
        shadowOf(home).clickMenuItem(R.id.menu_takephoto);
        // The camera opens once the user grants what it asks for.
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // The grant goes both to the shadow application, so later permission checks pass, and to
        // the activity's result callback below.
        shadowOf(home.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // Every requested permission is answered as granted.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);

        assertEquals(CameraAty.class.getName(), ScreenRunner.waitForNextActivity(home).getComponent().getClassName());
    }
}
