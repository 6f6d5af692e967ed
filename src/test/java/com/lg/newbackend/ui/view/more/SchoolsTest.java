/*
 * Drives the schools screen under Robolectric against one served center with one class.
 * openSchools signs in, opens the schools list from the class list and waits for the served center
 * to appear, and each test begins from that list. Add and rename both start an editing screen from
 * the captured intent, submit through the options menu, wait for that screen to finish, and then
 * hand its result back to the list with receiveResult. The list must then show the new name.
 */
package com.lg.newbackend.ui.view.more;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.V2_5.CenterBean;
import com.lg.newbackend.ui.view.sign.ClassesActivity;
import com.lg.newbackend.ui.view.sign.ScreenRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

/**
 * The schools screen of the left menu: an owner adds a school, renames one, and a school opens
 * its classes.
 */
@RunWith(RobolectricTestRunner.class)
public class SchoolsTest {

    /**
     * Runs before each test and serves a single center with a single class, so the schools list
     * starts with exactly one row.
     */
    @Before
    public void setUp() {
        ScreenRunner.serve("{\"accounts\":[{\"email\":\"teacher@example.com\",\"password\":\"secret1\"}],"
                + "\"centers\":[{\"name\":\"Sunny Days\",\"classes\":[{\"name\":\"Butterflies\"}]}]}");
    }

    /**
     * Shared start for every test: from sign-in to a schools list whose served center has been
     * drawn.
     */
    private static SchoolsActivity openSchools() throws Exception {
        ClassesActivity classes = ScreenRunner.signInToClasses();
        // Tapping the school entry on the class list launches the schools screen, and the test
        // starts that screen itself from the intent it captures.
        classes.findViewById(R.id.tv_center_school).performClick();
        final SchoolsActivity schools = ScreenRunner.start(SchoolsActivity.class, ScreenRunner.waitForNextActivity(classes));
        // Schools load asynchronously, so callers receive the screen only after "Sunny Days" is
        // shown.
        ScreenRunner.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ScreenRunner.findText(schools.findViewById(R.id.schools_listview), "Sunny Days") != null;
            }
        });
        return schools;
    }

    @Test
    public void aSchoolOpensItsClasses() throws Exception {
        SchoolsActivity schools = openSchools();
        ListView list = (ListView) schools.findViewById(R.id.schools_listview);
        // Position 0 is the only school served, and no child view is passed.
        list.performItemClick(null, 0, 0);

        // The class grid fills asynchronously, so the test waits for the served class name to
        // appear in it.
        final ClassActivity classes = ScreenRunner.start(ClassActivity.class, ScreenRunner.waitForNextActivity(schools));
        ScreenRunner.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ScreenRunner.findText(classes.findViewById(R.id.class_of_school_grid), "Butterflies") != null;
            }
        });
    }

    @Test
    public void aNewSchoolIsCreatedAndListed() throws Exception {
        final SchoolsActivity schools = openSchools();
        schools.findViewById(R.id.tv_add_center).performClick();

        // The starting intent is kept so the result can later be matched to this request.
        Intent started = ScreenRunner.waitForNextActivity(schools);
        final AddSchoolActivity addSchool = ScreenRunner.start(AddSchoolActivity.class, started);
        ((EditText) addSchool.findViewById(R.id.editschool_name)).setText("Little Stars");
        // Calls the options handler directly with a stand-alone menu item, just as the toolbar's
        // submit button would.
        addSchool.onOptionsItemSelected(new RoboMenuItem(R.id.menu_submit));
        // Saving is asynchronous, so the result intent is read only after the activity has begun
        // finishing.
        ScreenRunner.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return addSchool.isFinishing();
            }
        });

        // The new school comes back as a parcelable CenterBean under EditAbleSchoolActivity.DATA.
        CenterBean created = shadowOf(addSchool).getResultIntent().getParcelableExtra(EditAbleSchoolActivity.DATA);
        assertEquals("Little Stars", created.getName());
        // Hands the add screen's result to the list by hand, because Robolectric does not deliver
        // it itself.
        shadowOf(schools).receiveResult(started, shadowOf(addSchool).getResultCode(), shadowOf(addSchool).getResultIntent());
        ScreenRunner.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ScreenRunner.findText(schools.findViewById(R.id.schools_listview), "Little Stars") != null;
            }
        });
    }

    @Test
    public void aSchoolIsRenamedFromItsLongPress() throws Exception {
        SchoolsActivity schools = openSchools();
        ListView list = (ListView) schools.findViewById(R.id.schools_listview);
        // The long-press listener is called directly for position 0 with no view, which opens the
        // choice dialog.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        // The test takes the neutral button of the latest dialog as the rename choice.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();

        Intent started = ScreenRunner.waitForNextActivity(schools);
        EditSchoolActivity edit = ScreenRunner.start(EditSchoolActivity.class, started);
        ((EditText) edit.findViewById(R.id.editschool_name)).setText("Sunny Hills");
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.menu_submit));
        // As with adding, the result is read only after the rename has been saved and the screen
        // is finishing.
        ScreenRunner.waitUntil(edit::isFinishing);
        shadowOf(schools).receiveResult(started, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // The list object found before the rename is polled until the new name shows, so the list
        // must refresh in place.
        ScreenRunner.waitUntil(() -> ScreenRunner.findText(list, "Sunny Hills") != null);
    }
}
