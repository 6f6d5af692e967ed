/*
 * Declares fetching a RoomOuterBean of class info from the network for an activity, reported
 * through a listener, and storing that bean in the database.
 */
package com.lg.newbackend.model;

import com.lg.newbackend.bean.student.RoomOuterBean;
import com.lg.newbackend.support.mvp.MVPBaseActivity;
import com.lg.newbackend.support.net.NetRequestListener;

public interface ClassModel {
    void getClassInfoFromNet(MVPBaseActivity currentActivity, NetRequestListener<RoomOuterBean> listener);

    void saveClassInfoToDb(RoomOuterBean bean);
}
