package com.lg.newbackend.ui.view.reports;

import com.lg.newbackend.bean.AccountBean;
import com.lg.newbackend.bean.V2_5.RoomBean;
import com.lg.newbackend.bean.student.ChildBean;
import com.lg.newbackend.bean.student.RoomOuterBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.apis.CenterApi;
import com.lg.newbackend.support.apis.ClassApi;
import com.lg.newbackend.support.apis.LoginApi;
import com.lg.newbackend.support.database.dao.StudentDBDao;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.support.shareprefernceshelper.UserDataSPHelper;
import com.lg.newbackend.support.utility.GsonParseUtil;

import java.util.List;

import backend.BackendServer;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Test set-up for the note and report screens: a teacher of a class with one child on the backend
 * stand-in, signed in the way the app does it (account, chosen class, the class's children).
 */
public final class SignedInClass {
    private static final String SEED = "{\"accounts\":[{\"email\":\"t9@example.com\",\"password\":\"secret9\","
            + "\"display_name\":\"Ann Lee\"}],\"centers\":[{\"name\":\"Sunny Days\",\"classes\":[{\"name\":\"Butterflies\","
            + "\"children\":[{\"first_name\":\"Mia\",\"last_name\":\"Chen\",\"birth_date\":\"03/14/2021\",\"gender\":\"Female\"}]}]}]}";

    public final String groupId;
    public final ChildBean child;

    private SignedInClass(String groupId, ChildBean child) {
        this.groupId = groupId;
        this.child = child;
    }

    public static SignedInClass signIn() throws Exception {
        BackendServer server = BackendServer.start(8585);
        server.reset();
        server.load(SEED);

        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"),
                "{\"email\":\"t9@example.com\",\"password\":\"secret9\"}");
        String account = RetrofitBase.retrofit().create(LoginApi.class).login(body).execute().body();
        UserDataSPHelper.saveAccount(account);
        GlobalApplication app = GlobalApplication.getInstance();
        app.reloadAccountBean();

        List<RoomBean> rooms = RetrofitBase.setHeadersWithNetUrl().create(CenterApi.class)
                .getGroupsByUser(UrlUtil.getGroupsByUserUrl(app.getUserId_2())).execute().body();
        AccountBean accountBean = app.getAccountBean();
        accountBean.setCurrentRoombean(rooms.get(0));
        UserDataSPHelper.saveAccount(GsonParseUtil.getGson().toJson(accountBean));
        app.reloadAccountBean();

        String groupId = app.getGroupId();
        String room = RetrofitBase.setHeadersWithNetUrl().create(ClassApi.class)
                .getRoomInfo(UrlUtil.getGroupUrl(groupId)).execute().body();
        List<ChildBean> children = GsonParseUtil.parseBeanFromJson(room, RoomOuterBean.class).getChildren();
        StudentDBDao.insertStudentsInfo(children, groupId, "false", "false");
        app.setAllStudentsInfo(children);
        return new SignedInClass(groupId, children.get(0));
    }
}
