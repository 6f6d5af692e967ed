package com.lg.newbackend.ui.view.notes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lg.newbackend.R;
import com.lg.newbackend.support.utility.PropertyUtil;
import com.lg.newbackend.ui.view.sign.APPLaunchActivityLG;
import com.lg.newbackend.ui.view.sign.APPLaunchActivityPLG;
import com.lg.newbackend.ui.view.sign.HomeActivity;
import com.lg.newbackend.ui.view.sign.ScreenRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Properties;

/**
 * A note's attachments in the notes list: tapping one downloads it from the server and opens it
 * as a PDF, in either flavour.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteAttachmentTest {

    @Test
    public void anAttachmentOfANoteOpensAsPdf() throws Exception {
        serve();
        // The launch screen, as at the app's start, makes the cache folders downloads go to.
        ScreenRunner.start(APPLaunchActivityPLG.class, new Intent());
        assertAttachmentOpensAsPdf();
    }

    @Test
    public void inTheUsFlavourAnAttachmentOpensAsPdfToo() throws Exception {
        serve();
        Field props = PropertyUtil.class.getDeclaredField("urlProps");
        props.setAccessible(true);
        ((Properties) props.get(null)).setProperty("region", "us");
        // The us launch screen makes the cache folders too.
        ScreenRunner.start(APPLaunchActivityLG.class, new Intent());
        assertAttachmentOpensAsPdf();
    }

    private static void serve() {
        ScreenRunner.serve("{\"accounts\":[{\"email\":\"teacher@example.com\",\"password\":\"secret1\"}],"
                + "\"centers\":[{\"name\":\"Sunny Days\",\"classes\":[{\"name\":\"Butterflies\",\"children\":[{\"first_name\":\"Mia\","
                + "\"last_name\":\"Chen\",\"notes\":[{\"payload\":\"Ate lunch with friends\",\"attachments\":["
                + "{\"fileName\":\"Lunch menu.pdf\",\"lines\":[\"Monday: soup\"]}]}]}]}]}]}");
    }

    /** Opens the class's notes, taps the note's attachment and its entry: a PDF viewer is asked to show it. */
    private static void assertAttachmentOpensAsPdf() throws Exception {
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
