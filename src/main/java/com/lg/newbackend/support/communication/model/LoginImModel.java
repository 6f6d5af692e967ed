/*
 * Declares instant-messaging setup: login and the group existence check use hyphenate SDK
 * callbacks, while group creation reports through a retrofit Callback.
 */
package com.lg.newbackend.support.communication.model;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMValueCallBack;

import retrofit2.Callback;

public interface LoginImModel {
    /**
     * 登录IM
     */
    void loginIM(String username, String password, EMCallBack callBack);

    /**
     * 异步查询群里是否存在
     */
    void isGroupExits(String emGroupId, EMValueCallBack emValueCallBack);

    void createImGroup(String userId, Callback emValueCallBack);
}
