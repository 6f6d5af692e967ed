package com.lg.newbackend.ui.view.reports;

import com.lg.newbackend.bean.student.ChildBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.ui.view.sign.HomeActivity;
import com.lg.newbackend.ui.view.sign.ScreenRunner;

/**
 * Test set-up for the note and report screens: a teacher of a class with one child on the backend
 * stand-in, signed in and in the class the way the app does it (ScreenRunner.openClass), once the
 * students tab has read the class's children.
 */
public final class SignedInClass {
    private static final String SEED = "{\"accounts\":[{\"email\":\"teacher@example.com\",\"password\":\"secret1\","
            + "\"display_name\":\"Ann Lee\"}],\"centers\":[{\"name\":\"Sunny Days\",\"classes\":[{\"name\":\"Butterflies\","
            + "\"children\":[{\"first_name\":\"Mia\",\"last_name\":\"Chen\",\"birth_date\":\"03/14/2021\",\"gender\":\"Female\"}]}]}]}";

    public final String groupId;
    public final ChildBean child;

    private SignedInClass(String groupId, ChildBean child) {
        this.groupId = groupId;
        this.child = child;
    }

    public static SignedInClass signIn() throws Exception {
        ScreenRunner.serve(SEED);
        final HomeActivity home = ScreenRunner.openClass("Butterflies");
        ScreenRunner.waitUntil(() -> ScreenRunner.findText(home.getStudentFreagment().getView(), "Mia Chen") != null);
        GlobalApplication app = GlobalApplication.getInstance();
        return new SignedInClass(app.getGroupId(), app.getAllStudentsInfo().get(0));
    }
}
