/*
 * Resets a forgotten password by phone. askCode goes from the sign-in screen to the forgot screen,
 * asks the server for a code and waits for its message to the number. It then types either the
 * last six characters of that message or the code given, and taps the button. The first test sets
 * a new password and signs in with it; the second waits for the server's error toast.
 */
package com.lg.newbackend.ui.view.sign;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.lg.newbackend.R;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A forgotten password reset with the code the server sends to the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {

    @Before
    public void setUp() {
        // One account, known by phone number only.
        ScreenRunner.serve("{\"accounts\":[{\"phone\":\"13800138000\",\"password\":\"secret12\"}]}");
    }

    /** From the sign-in screen's "forgot password": asks for a code and types it (or a wrong one). */
    private static ForgetActicity askCode(String code) throws Exception {
        PLGLoginActivity login = ScreenRunner.start(PLGLoginActivity.class, new Intent());
        login.findViewById(R.id.tv_forget).performClick();
        ForgetActicity forget = ScreenRunner.start(ForgetActicity.class, ScreenRunner.waitForNextActivity(login));
        ((EditText) forget.findViewById(R.id.edit_username)).setText("13800138000");
        forget.findViewById(R.id.time_btn_getcode).performClick();
        // The server records the message from another thread, so the test polls for it while the
        // main looper runs.
        ScreenRunner.waitUntil(() -> BackendServer.start(8585).lastMessageTo("13800138000") != null);
        String sent = BackendServer.start(8585).lastMessageTo("13800138000");
        ((EditText) forget.findViewById(R.id.edit_code)).setText(code != null ? code : sent.substring(sent.length() - 6));
        forget.findViewById(R.id.btn_signup).performClick();
        return forget;
    }

    @Test
    public void theCodeLetsTheUserSetANewPassword() throws Exception {
        ForgetActicity forget = askCode(null);
        // Both password fields get the same new value before the change is submitted.
        ChangePwdActivity change = ScreenRunner.start(ChangePwdActivity.class, ScreenRunner.waitForNextActivity(forget));
        ((EditText) change.findViewById(R.id.edit_old_pwd)).setText("newpass123");
        ((EditText) change.findViewById(R.id.edit_new_pwd)).setText("newpass123");
        change.findViewById(R.id.btn_signup).performClick();
        // A successful change sends the user back to the sign-in screen.
        assertEquals(PLGLoginActivity.class.getName(), ScreenRunner.waitForNextActivity(change).getComponent().getClassName());

        PLGLoginActivity login = ScreenRunner.signIn("13800138000", "newpass123");
        // Reaching the splash screen shows that the new password was accepted.
        assertEquals(SplashActivity.class.getName(), ScreenRunner.waitForNextActivity(login).getComponent().getClassName());
    }

    @Test
    public void aWrongCodeGetsTheServersError() throws Exception {
        askCode("000000");
        // The toast must carry the server's wrong-code message; toastText reads it from the
        // toast's own view.
        ScreenRunner.waitUntil(() -> "Verification code is wrong".equals(ScreenRunner.toastText()));
    }
}
