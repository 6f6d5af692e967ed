/*
 * Fetches the current group's room data over the network and replaces the locally stored teachers
 * and students with it. The fetch only builds the call and hands it to the activity, which runs it
 * and reports to the listener. Saving happens separately on a background thread.
 */
package com.lg.newbackend.imp;

import com.lg.newbackend.bean.student.RoomOuterBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.model.ClassModel;
import com.lg.newbackend.support.apis.ClassApi;
import com.lg.newbackend.support.database.dao.StudentDBDao;
import com.lg.newbackend.support.database.dao.TeacherDBDao;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.mvp.MVPBaseActivity;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.support.utility.Utility;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;

public class ClassModelImp implements ClassModel {

    @Override
    public void getClassInfoFromNet(MVPBaseActivity activity, NetRequestListener mRequestListener) {
        Call<String> callClassInfo = RetrofitBase.setHeadersWithNetUrl().create(ClassApi.class).getRoomInfo(UrlUtil.getGroupUrl(GlobalApplication.getInstance().getGroupId()));
        activity.asyncHttpCall(callClassInfo, mRequestListener);
    }

    @Override
    public void saveClassInfoToDb(RoomOuterBean roomBean) {
        // A new single-thread executor per call; shutdown right after submit lets the queued task
        // finish and then releases the thread.
        ExecutorService mPool = Executors.newSingleThreadExecutor();
        mPool.submit(new Runnable() {
            @Override
            public void run() {
                String groupId = GlobalApplication.getInstance().getGroupId();
                //老师数据只存本地数据库，不存内存
                TeacherDBDao.deleteTeachers(groupId);
                TeacherDBDao.insertTeachersProfile(roomBean.getTeachers());
                //学生数据存储到数据库
                StudentDBDao.deleteStudents(groupId, "false", "false");
                // For an inactive class the deleted children become the visible student list, both
                // in memory and in the database.
                if (Utility.isInactiveClass()) {
                    GlobalApplication.getInstance().setAllStudentsInfo(roomBean.getDeletedChildren());
                    StudentDBDao.insertStudentsInfo(roomBean.getDeletedChildren(), groupId, "false", "false");
                } else {
                    GlobalApplication.getInstance().setAllStudentsInfo(roomBean.getChildren());
                    StudentDBDao.insertStudentsInfo(roomBean.getChildren(), groupId, "false", "false");
                }
            }
        });
        mPool.shutdown();
    }
}
