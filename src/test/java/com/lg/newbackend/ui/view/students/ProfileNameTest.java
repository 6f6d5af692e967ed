/*
 * Checks the display name the account holds after saving on EditProfileActivity, reached from
 * SettingActivity, in two regions within one test. save switches the region in PropertyUtil's
 * static urlProps. It then opens the profile, fills it in, saves, hands the result back to
 * settings and reads the name from the application's account. The us call also picks a title and a
 * last name; the cn call types one full name and leaves the last name alone.
 */
package com.lg.newbackend.ui.view.students;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.EditText;

import com.lg.newbackend.R;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.utility.PropertyUtil;
import com.lg.newbackend.ui.view.more.SettingActivity;
import com.lg.newbackend.ui.view.sign.ClassesActivity;
import com.lg.newbackend.ui.view.sign.ScreenRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Properties;

/**
 * A name saved on the profile screen is the account's name as typed: one space after the title
 * (us), no hidden last name after it (cn).
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileNameTest {

    /** Opens the profile from the settings, in the region given, types the name and saves it. */
    private static String save(SettingActivity settings, String region, String first, String last) throws Exception {
        // urlProps is private and static, hence the reflection; the region is changed before the
        // profile screen is started.
        Field props = PropertyUtil.class.getDeclaredField("urlProps");
        props.setAccessible(true);
        ((Properties) props.get(null)).setProperty("region", region);
        settings.findViewById(R.id.acse_ll_avatar).performClick();
        Intent started = ScreenRunner.waitForNextActivity(settings);
        EditProfileActivity profile = ScreenRunner.start(EditProfileActivity.class, started);
        // Settings is set as the caller, so the profile treats itself as started for a result.
        shadowOf(profile).setCallingActivity(new ComponentName(settings, SettingActivity.class));
        if (last != null) {
            profile.findViewById(R.id.appellation_layout).performClick();
            // Position 1 of the title dialog's list is picked, and the us expectation shows it
            // reads Ms.
            ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
            ((EditText) profile.findViewById(R.id.et_last_name)).setText(last);
        }
        ((EditText) profile.findViewById(R.id.edittaccount_name)).setText(first);
        profile.findViewById(R.id.save_teacher_info_bt).performClick();
        ScreenRunner.waitUntil(profile::isFinishing);
        shadowOf(settings).receiveResult(started, shadowOf(profile).getResultCode(), shadowOf(profile).getResultIntent());
        return GlobalApplication.getInstance().getAccountBean().getDisplay_name();
    }

    @Test
    public void aSavedNameReadsAsTyped() throws Exception {
        ScreenRunner.serve("{\"accounts\":[{\"email\":\"teacher@example.com\",\"password\":\"secret1\","
                + "\"first_name\":\"Ann\",\"last_name\":\"Lee\"}],"
                + "\"centers\":[{\"name\":\"Sunny Days\",\"classes\":[{\"name\":\"Butterflies\"}]}]}");
        ClassesActivity classes = ScreenRunner.signInToClasses();
        classes.findViewById(R.id.iv_user_portrait).performClick();
        SettingActivity settings = ScreenRunner.start(SettingActivity.class, ScreenRunner.waitForNextActivity(classes));

        assertEquals("Ms. Annie Leeds", save(settings, "us", "Annie", "Leeds"));
        // After the us save the stored last name is Leeds; the expected Annie Leeds shows the cn
        // save does not append it again.
        assertEquals("Annie Leeds", save(settings, "cn", "Annie Leeds", null));
    }
}
