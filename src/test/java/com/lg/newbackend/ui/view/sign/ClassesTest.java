/*
 * Signs in against a server with two classes and works through the class list. One test opens a
 * class and checks the home intent and the account's current room. One recreates the list activity
 * through its controller and compares getInkindFristClassRoom before and after. One answers a
 * permission request made through PermissionsManager with a denial and checks which permission the
 * callback names.
 */
package com.lg.newbackend.ui.view.sign;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.widget.GridView;

import com.lg.newbackend.R;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.communication.presenter.PermissionsManager;
import com.lg.newbackend.support.communication.presenter.PermissionsResultAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * From sign-in to the class list and into a class, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassesTest {

    @Before
    public void setUp() {
        ScreenRunner.serve("{\"accounts\":[{\"email\":\"teacher@example.com\",\"password\":\"secret1\"}],"
                + "\"centers\":[{\"name\":\"Sunny Days\",\"classes\":[{\"name\":\"Butterflies\"},{\"name\":\"Ladybugs\"}]}]}");
    }

    @Test
    public void classListShowsTheServersClassesAndAClassOpensHome() throws Exception {
        ClassesActivity classes = ScreenRunner.signInToClasses();
        GridView grid = (GridView) classes.findViewById(R.id.gridview);

        ScreenRunner.waitForClassCell(grid, "Butterflies");
        // Tapping a class both starts the home screen and sets the account's current room; both
        // are checked below.
        ScreenRunner.waitForClassCell(grid, "Ladybugs").performClick();

        Intent home = ScreenRunner.waitForNextActivity(classes);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("Ladybugs", GlobalApplication.getInstance().getAccountBean().getCurrentRoombean().getGroup_name());
    }

    @Test
    public void aRecreatedClassListStillAnswersForItsClasses() throws Exception {
        // Goes through sign-in and splash by hand instead of signInToClasses, because the class
        // list's controller is needed for recreate.
        SplashActivity splash = ScreenRunner.start(SplashActivity.class,
                ScreenRunner.waitForNextActivity(ScreenRunner.signIn("teacher@example.com", "secret1")));
        ActivityController<ClassesActivity> controller =
                Robolectric.buildActivity(ClassesActivity.class, ScreenRunner.waitForNextActivity(splash)).setup();
        ScreenRunner.waitForClassCell((GridView) controller.get().findViewById(R.id.gridview), "Ladybugs");
        // The value is read before recreation and compared with the rebuilt activity's value once
        // its grid has loaded again.
        String first = controller.get().getInkindFristClassRoom();

        // recreate destroys the activity and builds a new one from its saved state; get returns
        // the new instance.
        ClassesActivity recreated = controller.recreate().get();
        ScreenRunner.waitForClassCell((GridView) recreated.findViewById(R.id.gridview), "Ladybugs");
        assertEquals(first, recreated.getInkindFristClassRoom());
    }

    @Test
    public void aRequestForTheManifestsPermissionsHearsTheAnswer() throws Exception {
        ClassesActivity classes = ScreenRunner.signInToClasses();
        // The camera is a dangerous permission, as the phone's system declares it.
        PermissionInfo camera = new PermissionInfo();
        camera.name = Manifest.permission.CAMERA;
        camera.protectionLevel = PermissionInfo.PROTECTION_DANGEROUS;
        // Registered with the shadow package manager, so the camera permission's protection level
        // can be read from it.
        shadowOf(classes.getPackageManager()).addPermissionInfo(camera);
        // A one-element array lets the anonymous callback hand the denied permission back to the
        // test.
        final String[] denied = new String[1];
        PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(classes, new PermissionsResultAction() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied(String permission) {
                denied[0] = permission;
            }
        });
        // Robolectric only records the request; the answer is delivered by calling
        // onRequestPermissionsResult directly with its code and permissions.
        ShadowActivity.PermissionsRequest request = shadowOf(classes).getLastRequestedPermission();
        // A single result of DENIED is given, and the callback must then name the camera
        // permission.
        classes.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Manifest.permission.CAMERA, denied[0]);
    }
}
