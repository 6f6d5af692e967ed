package com.lg.newbackend.ui.view.sign;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;

import com.lg.newbackend.R;
import com.lg.newbackend.global.GlobalApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From sign-in to the class list and into a class, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassesTest {

    @Before
    public void setUp() {
        ScreenRunner.serve("{\"accounts\":[{\"email\":\"teacher@example.com\",\"password\":\"secret1\"}],"
                + "\"centers\":[{\"name\":\"Sunny Days\",\"classes\":[{\"name\":\"Butterflies\"},{\"name\":\"Ladybugs\"}]}]}");
    }

    @Test
    public void classListShowsTheServersClassesAndAClassOpensHome() throws Exception {
        ClassesActivity classes = ScreenRunner.signInToClasses();
        GridView grid = (GridView) classes.findViewById(R.id.gridview);

        ScreenRunner.waitForClassCell(grid, "Butterflies");
        ScreenRunner.waitForClassCell(grid, "Ladybugs").performClick();

        Intent home = ScreenRunner.waitForNextActivity(classes);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("Ladybugs", GlobalApplication.getInstance().getAccountBean().getCurrentRoombean().getGroup_name());
    }
}
