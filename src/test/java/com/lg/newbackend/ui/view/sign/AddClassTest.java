package com.lg.newbackend.ui.view.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.V2_5.RoomBean;
import com.lg.newbackend.bean.note.PortfolioBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

/**
 * An owner adds a class from the class list.
 */
@RunWith(RobolectricTestRunner.class)
public class AddClassTest {

    @Before
    public void setUp() {
        ScreenRunner.serve("{\"accounts\":[{\"email\":\"teacher@example.com\",\"password\":\"secret1\"}],"
                + "\"centers\":[{\"name\":\"Sunny Days\",\"classes\":[{\"name\":\"Butterflies\"}]}]}");
    }

    /** Picks the first child framework on the framework screen that the class screen opens. */
    private static void chooseChildFramework(AddClassActivity addClass) throws Exception {
        addClass.findViewById(R.id.editclass_standar).performClick();
        Intent pick = ScreenRunner.waitForNextActivity(addClass);
        ActivityController<AddStandarActivity> controller = Robolectric.buildActivity(AddStandarActivity.class, pick);
        shadowOf(controller.get()).setCallingActivity(new ComponentName(addClass, AddClassActivity.class));
        final AddStandarActivity standar = controller.setup().get();
        final ExpandableListView list = (ExpandableListView) standar.findViewById(R.id.standar_elv);
        ScreenRunner.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getExpandableListAdapter().getGroupCount() > 0;
            }
        });
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount() && !standar.isFinishing(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                if ("Child portfolio".equals(((PortfolioBean) adapter.getChild(g, c)).getType())) {
                    list.expandGroup(g);
                    int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                    list.performItemClick(null, flat, 0);
                    break;
                }
            }
        }
        assertTrue(standar.isFinishing());
        shadowOf(addClass).receiveResult(pick, shadowOf(standar).getResultCode(), shadowOf(standar).getResultIntent());
    }

    @Test
    public void aNewClassIsCreatedAndShownInTheList() throws Exception {
        ClassesActivity classes = ScreenRunner.signInToClasses();
        GridView grid = (GridView) classes.findViewById(R.id.gridview);
        ScreenRunner.waitForClassCell(grid, "Butterflies");
        ScreenRunner.waitForClassCell(grid, classes.getString(R.string.h8_add_class)).performClick();

        final AddClassActivity addClass = ScreenRunner.start(AddClassActivity.class, ScreenRunner.waitForNextActivity(classes));
        ((EditText) addClass.findViewById(R.id.editclass_name)).setText("Dragonflies");
        chooseChildFramework(addClass);
        addClass.onOptionsItemSelected(new RoboMenuItem(R.id.menu_submit));
        ScreenRunner.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return addClass.isFinishing();
            }
        });

        ShadowActivity shadow = shadowOf(addClass);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        RoomBean created = shadow.getResultIntent().getParcelableExtra("classBean");
        assertEquals("Dragonflies", created.getGroup_name());
        assertTrue(created.getGroup_id() != null);
        ScreenRunner.waitForClassCell(grid, "Dragonflies");
    }
}
