package com.lg.newbackend.ui.view.reports;

import com.google.gson.reflect.TypeToken;
import com.lg.newbackend.bean.note.ReportBean;
import com.lg.newbackend.bean.report.GetReportBeanNetReturns;
import com.lg.newbackend.bean.student.ChildBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.apis.ReportApi;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.ui.view.sign.HomeActivity;
import com.lg.newbackend.ui.view.sign.ScreenRunner;

import java.util.ArrayList;
import java.util.List;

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

    /** The child's report entries of today, as the server gives them to the report list. */
    public List<ReportBean> reportsOfToday() throws Exception {
        String today = DateAndTimeUtility.getLocalDate("yyyy-MM-dd");
        String body = RetrofitBase.retrofit().create(ReportApi.class).getDailyReportByDate(
                UrlUtil.getDailyReportByDate(child.getChildId(), today, today)).execute().body();
        List<ReportBean> reports = new ArrayList<>();
        for (GetReportBeanNetReturns day : GsonParseUtil.parseBeanFromJson(body, new TypeToken<List<GetReportBeanNetReturns>>() {
        })) {
            reports.addAll(day.getNotes());
        }
        return reports;
    }
}
