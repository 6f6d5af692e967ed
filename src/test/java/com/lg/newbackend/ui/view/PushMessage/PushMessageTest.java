/*
 * Runs the push message flow on real screens with a served account that holds one push text. After
 * sign-in the service is started by hand, and the test waits for the unread item in the class
 * list's menu to show. Clicking it opens a dialog with the text, and confirming hides the item
 * again. The message center, started directly, still lists the message.
 */
package com.lg.newbackend.ui.view.PushMessage;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.MenuItem;

import com.lg.newbackend.R;
import com.lg.newbackend.service.GcmObservitionService;
import com.lg.newbackend.ui.view.sign.ClassesActivity;
import com.lg.newbackend.ui.view.sign.ScreenRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Push messages: the class list fetches them (GcmObservitionService), shows the unread ones from
 * its action bar and marks them read; the message center lists them.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /**
     * Before each test, serves one account carrying one push text and a center with one class.
     */
    @Before
    public void setUp() {
        ScreenRunner.serve("{\"accounts\":[{\"email\":\"teacher@example.com\",\"password\":\"secret1\","
                + "\"push\":[\"Mia's parent joined the class\"]}],"
                + "\"centers\":[{\"name\":\"Sunny Days\",\"classes\":[{\"name\":\"Butterflies\"}]}]}");
    }

    @Test
    public void anUnreadMessageIsShownAndRead() throws Exception {
        ClassesActivity classes = ScreenRunner.signInToClasses();
        // ClassesActivity starts the service; Robolectric only records that.
        Robolectric.buildService(GcmObservitionService.class, new Intent()).create().startCommand(0, 1);
        // The item's visibility follows the unread messages, so it only shows once the service has
        // fetched the push text.
        MenuItem unread = shadowOf(classes).getOptionsMenu().findItem(R.id.menu_unread_message);
        ScreenRunner.waitUntil(unread::isVisible);

        shadowOf(classes).clickMenuItem(R.id.menu_unread_message);
        ScreenRunner.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(ScreenRunner.findText(dialog.getWindow().getDecorView(), "Mia's parent joined the class"));
        // The positive button marks the message read, which hides the menu item.
        dialog.findViewById(R.id.positive_button).performClick();
        ScreenRunner.waitUntil(() -> !unread.isVisible());

        // The center is started with an empty intent and must still list the message after it has
        // been read.
        PushMessageCenterActivity center = ScreenRunner.start(PushMessageCenterActivity.class, new Intent());
        assertNotNull(ScreenRunner.findText(center.findViewById(R.id.listView), "Mia's parent joined the class"));
    }
}
