package com.lg.newbackend.ui.view.notes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lg.newbackend.R;
import com.lg.newbackend.ui.view.sign.APPLaunchActivityPLG;
import com.lg.newbackend.ui.view.sign.HomeActivity;
import com.lg.newbackend.ui.view.sign.ScreenRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A note's attachments in the notes list: tapping one downloads it from the server and opens it
 * as a PDF.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteAttachmentTest {

    @Test
    public void anAttachmentOfANoteOpensAsPdf() throws Exception {
        ScreenRunner.serve("{\"accounts\":[{\"email\":\"teacher@example.com\",\"password\":\"secret1\"}],"
                + "\"centers\":[{\"name\":\"Sunny Days\",\"classes\":[{\"name\":\"Butterflies\",\"children\":[{\"first_name\":\"Mia\","
                + "\"last_name\":\"Chen\",\"notes\":[{\"payload\":\"Ate lunch with friends\",\"attachments\":["
                + "{\"fileName\":\"Lunch menu.pdf\",\"lines\":[\"Monday: soup\"]}]}]}]}]}]}");
        // The launch screen, as at the app's start, makes the cache folders downloads go to.
        ScreenRunner.start(APPLaunchActivityPLG.class, new Intent());
        final HomeActivity home = ScreenRunner.openClass("Butterflies");
        home.findViewById(R.id.homescreen_radiogroup_notes).performClick();
        final View screen = home.getWindow().getDecorView();
        ScreenRunner.waitUntil(() -> ScreenRunner.findText(screen, "Lunch menu.pdf") != null);
        ScreenRunner.tap(screen, "Lunch menu.pdf");

        ListView attachments = (ListView) shadowOf(home.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.list_attachment);
        attachments.performItemClick(null, 0, 0);
        Intent open = ScreenRunner.waitForNextActivity(home);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
    }
}
