/*
 * Drives the sign-in screen under Robolectric against one account given as JSON. A wrong password
 * must leave the screen open and show the server's message in a toast. The right password must
 * hand off to SplashActivity with the login-entry flag set.
 */
package com.lg.newbackend.ui.view.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * Signing in on the cn sign-in screen against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() {
        ScreenRunner.serve("{\"accounts\":[{\"email\":\"teacher@example.com\",\"password\":\"secret1\"}]}");
    }

    @Test
    public void wrongPasswordShowsTheServersError() throws Exception {
        PLGLoginActivity activity = ScreenRunner.signIn("teacher@example.com", "wrong1");

        // The reply arrives asynchronously, so the test polls until some toast exists before
        // comparing its text; reading it at once could see null.
        ScreenRunner.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ScreenRunner.toastText() != null;
            }
        });
        assertEquals("The password is wrong", ScreenRunner.toastText());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void rightPasswordGoesOnToTheClasses() throws Exception {
        PLGLoginActivity activity = ScreenRunner.signIn("teacher@example.com", "secret1");

        Intent next = ScreenRunner.waitForNextActivity(activity);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(true, next.getBooleanExtra(SplashActivity.IS_LOGIN_ENTER, false));
    }
}
