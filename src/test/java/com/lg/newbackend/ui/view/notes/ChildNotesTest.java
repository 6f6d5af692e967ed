package com.lg.newbackend.ui.view.notes;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;

import com.lg.newbackend.R;
import com.lg.newbackend.ui.view.sign.HomeActivity;
import com.lg.newbackend.ui.view.sign.ScreenRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The notes tab's child picker: the child picked lists its own notes, also when picked again after
 * another child.
 */
@RunWith(RobolectricTestRunner.class)
public class ChildNotesTest {

    /** Whether the text shows and no loading dialog stands in front of the screen, as a person waits. */
    private static boolean shows(View screen, String text) {
        Dialog loading = ShadowDialog.getLatestDialog();
        return ScreenRunner.findText(screen, text) != null && (loading == null || !loading.isShowing());
    }

    /** Opens the picker and taps the child at that place in it, once the screen has settled as a person waits. */
    private static void pick(HomeActivity home, int child) throws InterruptedException {
        ScreenRunner.settle();
        home.findViewById(R.id.noteDropDownBt).performClick();
        GridView children = (GridView) shadowOf(home.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.pop_gridview);
        children.performItemClick(null, child, 0);
    }

    @Test
    public void aChildPickedAgainAfterAnotherStillListsItsNotes() throws Exception {
        ScreenRunner.serve("{\"accounts\":[{\"email\":\"teacher@example.com\",\"password\":\"secret1\"}],"
                + "\"centers\":[{\"name\":\"Sunny Days\",\"classes\":[{\"name\":\"Butterflies\",\"children\":["
                + "{\"first_name\":\"Mia\",\"last_name\":\"Chen\",\"notes\":[{\"payload\":\"Built a tower\"}]},"
                + "{\"first_name\":\"Leo\",\"last_name\":\"Wu\",\"notes\":[{\"payload\":\"Painted a sun\"}]}]}]}]}");
        final HomeActivity home = ScreenRunner.openClass("Butterflies");
        home.findViewById(R.id.homescreen_radiogroup_notes).performClick();
        final View screen = home.getWindow().getDecorView();
        ScreenRunner.waitUntil(() -> shows(screen, "Built a tower"));

        pick(home, 1);
        ScreenRunner.waitUntil(() -> shows(screen, "Painted a sun"));
        pick(home, 0);

        ScreenRunner.waitUntil(() -> shows(screen, "Built a tower"));
        assertNull(ScreenRunner.findText(screen, "Painted a sun"));
    }
}
