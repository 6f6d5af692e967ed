/*
 * Works the students tab of a class opened under Robolectric. One test adds a child through
 * AddChildActivity and passes its result back to HomeActivity. The other removes a parent from a
 * child and then reads the class's children from the local database. Loading and saving finish
 * asynchronously, so each step polls with waitUntil. The test starts each activity from the Intent
 * it fired and hands results back with receiveResult.
 */
package com.lg.newbackend.ui.view.students;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.student.ChildBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.database.dao.StudentDBDao;
import com.lg.newbackend.ui.view.sign.HomeActivity;
import com.lg.newbackend.ui.view.sign.ScreenRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Adding a child from the students tab of a class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class AddChildTest {

    @Before
    public void setUp() {
        ScreenRunner.serve("{\"accounts\":[{\"email\":\"teacher@example.com\",\"password\":\"secret1\"}],"
                + "\"centers\":[{\"name\":\"Sunny Days\",\"classes\":[{\"name\":\"Butterflies\",\"children\":["
                + "{\"first_name\":\"Mia\",\"last_name\":\"Chen\"}]}]}]}");
    }

    @Test
    public void aChildAddedOnTheServerJoinsTheStudentsTab() throws Exception {
        final HomeActivity home = ScreenRunner.openClass("Butterflies");
        final String addLabel = home.getString(R.string.add_child);
        // Tapping waits until both the add-child label and the seeded child Mia Chen are on the
        // tab, since the tab fills in only after the class loads.
        ScreenRunner.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View students = home.getStudentFreagment().getView();
                return ScreenRunner.findText(students, addLabel) != null && ScreenRunner.findText(students, "Mia Chen") != null;
            }
        });
        ScreenRunner.tap(home.getStudentFreagment().getView(), addLabel);

        Intent started = ScreenRunner.waitForNextActivity(home);
        final AddChildActivity addChild = ScreenRunner.start(AddChildActivity.class, started);
        // The cn build names a child in one field.
        ((EditText) addChild.findViewById(R.id.addchild_first_name)).setText("Ava Kim");
        addChild.findViewById(R.id.addchild_add).performClick();
        // The new name shows in the add screen's list only once the add has gone through, so the
        // test waits for it before leaving.
        ScreenRunner.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ScreenRunner.findText(addChild.findViewById(R.id.addchild_list), "Ava Kim") != null;
            }
        });
        // Pressing back is what sets the result Intent; its children list holds the seeded Mia
        // Chen plus Ava Kim, hence 2.
        addChild.onBackPressed();

        ArrayList<ChildBean> children = shadowOf(addChild).getResultIntent().getParcelableArrayListExtra("children");
        assertEquals(2, children.size());
        // receiveResult delivers the add screen's code and Intent to HomeActivity against the
        // Intent it started, which is how the tab learns of the new child.
        shadowOf(home).receiveResult(started, shadowOf(addChild).getResultCode(), shadowOf(addChild).getResultIntent());
        ScreenRunner.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ScreenRunner.findText(home.getStudentFreagment().getView(), "Ava Kim") != null;
            }
        });
        // A new child is one of the class's own, not one that moved away.
        assertNull(ScreenRunner.findText(home.getStudentFreagment().getView(),
                home.getString(R.string.layout_child_transfer, "Butterflies")));
    }

    @Test
    public void aParentRemovedFromAChildIsAlsoGoneFromTheStoredClass() throws Exception {
        // Replaces setUp's data so that Mia Chen has one parent, Leo Chen, whose removal is
        // tested.
        ScreenRunner.serve("{\"accounts\":[{\"email\":\"teacher@example.com\",\"password\":\"secret1\"}],"
                + "\"centers\":[{\"name\":\"Sunny Days\",\"classes\":[{\"name\":\"Butterflies\",\"children\":["
                + "{\"first_name\":\"Mia\",\"last_name\":\"Chen\",\"parents\":[{\"email\":\"leo@example.com\","
                + "\"password\":\"secret1\",\"first_name\":\"Leo\",\"last_name\":\"Chen\"}]}]}]}]}");
        final HomeActivity home = ScreenRunner.openClass("Butterflies");
        final String addLabel = home.getString(R.string.add_child);
        ScreenRunner.waitUntil(() -> ScreenRunner.findText(home.getStudentFreagment().getView(), addLabel) != null
                && ScreenRunner.findText(home.getStudentFreagment().getView(), "Mia Chen") != null);
        ScreenRunner.tap(home.getStudentFreagment().getView(), addLabel);
        // The parent's row must be on the add screen before it can be tapped, so showing is given
        // that name first.
        final AddChildActivity addChild = ScreenRunner.showing(
                ScreenRunner.start(AddChildActivity.class, ScreenRunner.waitForNextActivity(home)), "Leo Chen");
        ScreenRunner.tap(addChild.findViewById(R.id.addchild_list), "Leo Chen");
        // Confirming the latest alert dialog goes ahead with removing Leo Chen from the child.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The open class's id, read from the application object, is the key for the database query
        // below.
        final String classId = GlobalApplication.getInstance().getGroupId();
        // Passing needs the stored class to hold exactly one child with no parents left, so the
        // removal must have reached the database and not only the screen.
        ScreenRunner.waitUntil(() -> {
            List<ChildBean> stored = StudentDBDao.getStudentsPrifle(classId, "false", "false");
            return stored.size() == 1 && stored.get(0).getParents().isEmpty();
        });
    }
}
