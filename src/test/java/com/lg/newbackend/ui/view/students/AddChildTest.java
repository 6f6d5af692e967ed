package com.lg.newbackend.ui.view.students;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.student.ChildBean;
import com.lg.newbackend.ui.view.sign.HomeActivity;
import com.lg.newbackend.ui.view.sign.ScreenRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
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
        ScreenRunner.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ScreenRunner.findText(addChild.findViewById(R.id.addchild_list), "Ava Kim") != null;
            }
        });
        addChild.onBackPressed();

        ArrayList<ChildBean> children = shadowOf(addChild).getResultIntent().getParcelableArrayListExtra("children");
        assertEquals(2, children.size());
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
}
