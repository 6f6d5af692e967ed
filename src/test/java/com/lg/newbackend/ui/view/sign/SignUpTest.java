/*
 * Walks the owner sign-up flow under Robolectric. An experience code typed on VerifyCodeActivity
 * leads to SignUpWithoutPinActivity, and that form creates the account and opens ClassesActivity.
 * Mismatched passwords must stop at a field error. The test starts each screen itself from the
 * Intent the previous one fired. The JSON offers the single code TRY123, which both tests use.
 */
package com.lg.newbackend.ui.view.sign;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.lg.newbackend.R;
import com.lg.newbackend.global.GlobalApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Signing up a school owner with an experience code.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    @Before
    public void setUp() {
        ScreenRunner.serve("{\"experience_codes\":[\"TRY123\"]}");
    }

    @Test
    public void anExperienceCodeLeadsToANewOwnerWhoIsSignedIn() throws Exception {
        VerifyCodeActivity verify = ScreenRunner.start(VerifyCodeActivity.class, new Intent());
        ((EditText) verify.findViewById(R.id.verify_code_pinet)).setText("TRY123");
        verify.findViewById(R.id.verify_code_next).performClick();

        // waitForNextActivity yields the Intent the verify screen fired, and it is passed on
        // unchanged so the sign-up screen gets whatever extras the code check put on it.
        Intent next = ScreenRunner.waitForNextActivity(verify);
        assertEquals(SignUpWithoutPinActivity.class.getName(), next.getComponent().getClassName());
        SignUpWithoutPinActivity signUp = ScreenRunner.start(SignUpWithoutPinActivity.class, next);
        ((EditText) signUp.findViewById(R.id.signup_center_name)).setText("Little Stars");
        ((EditText) signUp.findViewById(R.id.signup_email)).setText("owner@example.com");
        ((EditText) signUp.findViewById(R.id.signup_username)).setText("Olivia");
        ((EditText) signUp.findViewById(R.id.signup_password)).setText("secret2");
        ((EditText) signUp.findViewById(R.id.signup_confirm_password)).setText("secret2");
        signUp.findViewById(R.id.signup_next).performClick();

        Intent classes = ScreenRunner.waitForNextActivity(signUp);
        assertEquals(ClassesActivity.class.getName(), classes.getComponent().getClassName());
        // The signed-in account is read from the application object, so this shows the new owner
        // became the current account, not only that a screen opened.
        assertEquals("owner@example.com", GlobalApplication.getInstance().getAccountBean().getPrimary_email());
    }

    @Test
    public void differentPasswordsAreRefusedWithoutAnAccount() throws Exception {
        // The code goes straight onto the Intent under the key experiencecode, which skips the
        // verify screen so that only the password check is exercised.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignUpWithoutPinActivity.class);
        intent.putExtra("experiencecode", "TRY123");
        SignUpWithoutPinActivity signUp = ScreenRunner.start(SignUpWithoutPinActivity.class, intent);
        ((EditText) signUp.findViewById(R.id.signup_center_name)).setText("Little Stars");
        ((EditText) signUp.findViewById(R.id.signup_email)).setText("owner@example.com");
        ((EditText) signUp.findViewById(R.id.signup_username)).setText("Olivia");
        ((EditText) signUp.findViewById(R.id.signup_password)).setText("secret2");
        ((EditText) signUp.findViewById(R.id.signup_confirm_password)).setText("secret3");
        signUp.findViewById(R.id.signup_next).performClick();
        // The pause lets work started by the click get going, and idling the main looper then runs
        // what it posted before the error is read.
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(signUp.getString(R.string.password_not_same),
                ((EditText) signUp.findViewById(R.id.signup_confirm_password)).getError().toString());
        // No started activity means the form was refused before the flow went on.
        assertEquals(null, shadowOf(signUp).getNextStartedActivity());
    }
}
