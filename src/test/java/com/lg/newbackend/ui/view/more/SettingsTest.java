/*
 * Drives the left menu's settings screens under Robolectric against one served account with a
 * display name. openFromMenu goes from sign-in through the splash to the class list, taps a menu
 * row by view id and starts the screen that row launched. Each test then exercises one setting:
 * the password dialog, sign-out, the profile edit with its result handed back by hand, the
 * language choice, and the about page. In the language tests the request header is checked, and so
 * is a destroyed screen's reaction to a later broadcast.
 */
package com.lg.newbackend.ui.view.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lg.newbackend.R;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.view.dialog.dialogFragment.ChangePassWordFragment;
import com.lg.newbackend.ui.view.sign.ClassesActivity;
import com.lg.newbackend.ui.view.sign.PLGLoginActivity;
import com.lg.newbackend.ui.view.sign.ScreenRunner;
import com.lg.newbackend.ui.view.sign.SplashActivity;
import com.lg.newbackend.ui.view.students.EditProfileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The settings of the left menu: password, profile, language, sign-out and the about page.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Runs before each test; the password served here is the old password that the password test
     * types.
     */
    @Before
    public void setUp() {
        ScreenRunner.serve("{\"accounts\":[{\"email\":\"teacher@example.com\",\"password\":\"secret12\",\"display_name\":\"Ann Lee\"}],"
                + "\"centers\":[{\"name\":\"Sunny Days\",\"classes\":[{\"name\":\"Butterflies\"}]}]}");
    }

    /** Signs in and taps a row of the class list's left menu. */
    private static <T extends android.app.Activity> T openFromMenu(int row, Class<T> screen) throws Exception {
        // Sign-in alone stops at the login screen, so each following screen is started by hand
        // from the intent the one before it launched.
        PLGLoginActivity login = ScreenRunner.signIn("teacher@example.com", "secret12");
        ClassesActivity classes = ScreenRunner.start(ClassesActivity.class,
                ScreenRunner.waitForNextActivity(ScreenRunner.start(SplashActivity.class, ScreenRunner.waitForNextActivity(login))));
        // The row argument is a view id on the class list, not a list position.
        classes.findViewById(row).performClick();
        // Returns the activity that the tap launched, built from the captured intent as the
        // requested class.
        return ScreenRunner.start(screen, ScreenRunner.waitForNextActivity(classes));
    }

    private static SettingActivity openSettings() throws Exception {
        // Tapping the user portrait on the class list opens the settings screen.
        return openFromMenu(R.id.iv_user_portrait, SettingActivity.class);
    }

    /**
     * Fills all three fields, with the new password typed twice so the new and confirm values
     * always match, and then submits with the positive button.
     */
    private static void typePasswords(AlertDialog dialog, String old, String now) {
        ((EditText) dialog.findViewById(R.id.changePas_oldinput)).setText(old);
        ((EditText) dialog.findViewById(R.id.changePas_newinput)).setText(now);
        ((EditText) dialog.findViewById(R.id.changePas_confirminput)).setText(now);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void passwordChangeTakesTheOldOneAndSignsInWithTheNewOne() throws Exception {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.tv_center_password).performClick();
        // The fragment is looked up by its class name used as the tag, and the dialog is not
        // touched until the fragment exists.
        ScreenRunner.waitUntil(() -> settings.getSupportFragmentManager().findFragmentByTag(ChangePassWordFragment.class.getName()) != null);
        // The fragment's dialog is cast to AlertDialog so that its input fields and buttons can be
        // reached.
        AlertDialog dialog = (AlertDialog) ((ChangePassWordFragment) settings.getSupportFragmentManager()
                .findFragmentByTag(ChangePassWordFragment.class.getName())).getDialog();

        // A wrong old password must produce the toast; the test then types into the same dialog
        // again, so that dialog must still be usable after the failure.
        typePasswords(dialog, "wrongpass1", "newpass123");
        ScreenRunner.waitUntil(() -> "The old password is wrong".equals(ScreenRunner.toastText()));
        typePasswords(dialog, "secret12", "newpass123");
        // A successful change sends the user to the login screen.
        assertEquals(PLGLoginActivity.class.getName(), ScreenRunner.waitForNextActivity(settings).getComponent().getClassName());

        // Signing in with the new password must get past login to the splash screen, which shows
        // the server kept the change.
        PLGLoginActivity login = ScreenRunner.signIn("teacher@example.com", "newpass123");
        assertEquals(SplashActivity.class.getName(), ScreenRunner.waitForNextActivity(login).getComponent().getClassName());
    }

    @Test
    public void signOutForgetsTheAccount() throws Exception {
        SettingActivity settings = openSettings();
        // Sign-out first asks for confirmation, and the positive button confirms it.
        settings.findViewById(R.id.tv_center_exit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals(PLGLoginActivity.class.getName(), ScreenRunner.waitForNextActivity(settings).getComponent().getClassName());
        // After sign-out the application's account bean must no longer report that it holds an
        // account.
        assertFalse(GlobalApplication.getInstance().getAccountBean().isMakeSense());
    }

    @Test
    public void anEditedNameIsTheAccountsName() throws Exception {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.acse_ll_avatar).performClick();
        Intent started = ScreenRunner.waitForNextActivity(settings);
        EditProfileActivity profile = ScreenRunner.start(EditProfileActivity.class, started);
        // The calling activity is set by hand, so the profile screen sees that settings started it
        // for a result.
        shadowOf(profile).setCallingActivity(new ComponentName(settings, SettingActivity.class));
        ((EditText) profile.findViewById(R.id.edittaccount_name)).setText("Anna Lee");
        profile.findViewById(R.id.save_teacher_info_bt).performClick();
        // Saving is asynchronous, so the result is read only after the profile screen starts
        // finishing.
        ScreenRunner.waitUntil(profile::isFinishing);

        // The result is handed back to settings, and the name is then read from the application's
        // shared account bean.
        shadowOf(settings).receiveResult(started, shadowOf(profile).getResultCode(), shadowOf(profile).getResultIntent());
        assertEquals("Anna Lee", GlobalApplication.getInstance().getAccountBean().getDisplay_name());
    }

    @Test
    public void chineseIsTheLanguageOfTheRequests() throws Exception {
        OtherSettingActivity other = openFromMenu(R.id.tv_other_setting, OtherSettingActivity.class);
        other.findViewById(R.id.language_layout).performClick();
        // The test treats position 1 of the language list as Chinese, which the header check below
        // confirms.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);

        // The header value is read from Utility, so the language must already be stored by the
        // time the click returns.
        assertEquals("zh-cn", Utility.getLocalLanguageForHttpHeader());
        // The language change restarts the same screen so that it is drawn in the new language.
        assertEquals(OtherSettingActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anOtherSettingsScreenClosedByALanguageChangeNoLongerTakesTheReportTime() throws Exception {
        OtherSettingActivity opened = openFromMenu(R.id.tv_other_setting, OtherSettingActivity.class);
        // A second instance is built with the same intent through a controller, so the test can
        // drive its lifecycle to destroy.
        ActivityController<OtherSettingActivity> controller = Robolectric.buildActivity(OtherSettingActivity.class, opened.getIntent()).setup();
        OtherSettingActivity other = controller.get();
        other.findViewById(R.id.language_layout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        // The screen is paused, stopped and destroyed, as the system does once a language change
        // closes it.
        controller.pause().stop().destroy();

        // The report time is sent synchronously through the local broadcast manager, after the
        // screen has been destroyed.
        LocalBroadcastManager.getInstance(opened).sendBroadcastSync(
                new Intent(OtherSettingActivity.ACTION_EDITREPORTTIME).putExtra("sendReportTime", "17:30"));
        // The destroyed screen's label must not show the time that was sent.
        assertNotEquals("17:30", ((TextView) other.findViewById(R.id.schedule_time)).getText().toString());
    }

    @Test
    public void aboutShowsTheInstalledVersion() throws Exception {
        HelpActivity help = openFromMenu(R.id.tv_center_help, HelpActivity.class);
        help.findViewById(R.id.tv_center_more_about).performClick();
        AboutActivity about = ScreenRunner.start(AboutActivity.class, ScreenRunner.waitForNextActivity(help));
        // The expected version comes from the package manager rather than a fixed string, so the
        // assertion holds for any build.
        String installed = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        assertEquals("Version " + installed, ((TextView) about.findViewById(R.id.about_version)).getText().toString());
    }
}
