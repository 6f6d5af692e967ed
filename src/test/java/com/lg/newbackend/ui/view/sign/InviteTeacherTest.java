/*
 * Invites a teacher by phone number from the teachers row of a class's students tab. After signing
 * in and opening the class, the test taps "Add teacher", fills in the invite screen and waits past
 * the button's click delay before tapping add. It then checks the new teacher in the list, the
 * success toast and the server's message to the invited number.
 */
package com.lg.newbackend.ui.view.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.lg.newbackend.R;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * A teacher invited by phone number from the teachers of a class (students tab).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class InviteTeacherTest {

    @Before
    public void setUp() {
        // The inviting account has a display name, and its center holds one class.
        ScreenRunner.serve("{\"accounts\":[{\"email\":\"teacher@example.com\",\"password\":\"secret1\",\"display_name\":\"Ann Lee\"}],"
                + "\"centers\":[{\"name\":\"Sunny Days\",\"classes\":[{\"name\":\"Butterflies\"}]}]}");
    }

    @Test
    public void anInvitedTeacherJoinsTheClassAndGetsWord() throws Exception {
        HomeActivity home = ScreenRunner.openClass("Butterflies");
        View teachers = home.findViewById(R.id.student_teacherHSV);
        // The teachers row loads with the class, so the test waits for its "Add teacher" entry.
        ScreenRunner.waitUntil(() -> ScreenRunner.findText(teachers, "Add teacher") != null);
        // The text view itself may take no clicks; tap walks up to the first parent that has a
        // click listener.
        ScreenRunner.tap(teachers, "Add teacher");

        InviteTeacherActivity invite = ScreenRunner.start(InviteTeacherActivity.class, ScreenRunner.waitForNextActivity(home));
        ((EditText) invite.findViewById(R.id.addTeacher_contact)).setText("13900139000");
        ((EditText) invite.findViewById(R.id.addTeacher_first_name)).setText("Bob");
        // The button takes a tap only a while after the last one (Utility.verifyClickTime).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        invite.findViewById(R.id.addTeacher_add).performClick();
        // The list shows the new teacher once the server has answered.
        ScreenRunner.waitUntil(() -> ScreenRunner.findText(invite.findViewById(R.id.addTeacher_listview), "Bob") != null);

        assertEquals("The teacher was added.", ScreenRunner.toastText());
        // The server must have sent the invited number a message saying they were added as a
        // teacher.
        assertTrue(BackendServer.start(8585).lastMessageTo("13900139000").contains("added you as a teacher"));
    }
}
