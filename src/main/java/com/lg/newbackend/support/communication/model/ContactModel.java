/*
 * Declares contact operations: inviting parents one at a time or for a list of children, caching
 * contact groups per user, and fetching invited parents by open id.
 */
package com.lg.newbackend.support.communication.model;

import com.lg.newbackend.bean.communication.ContactResult;
import com.lg.newbackend.bean.student.ChildBean;
import com.lg.newbackend.support.communication.viewfeatures.MvpView;
import com.lg.newbackend.support.net.NetRequestListener;

import java.util.List;

import retrofit2.Call;

public interface ContactModel {
    void inviteAllParents(MvpView view, List<ChildBean> contacts, NetRequestListener listener); //邀请所有家长

    void inviteParent(MvpView view, ChildBean contact, NetRequestListener listener);//给单个家长发送好友申请

    void saveGroupsToLocal(String userId, ContactResult result);//保存通讯录缓存

    /**
     * The only method here that returns the retrofit Call.
     */
    Call getAllInviteParents(String openId,NetRequestListener listener);
}
