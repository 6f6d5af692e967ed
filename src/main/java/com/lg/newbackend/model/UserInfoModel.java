/*
 * Declares fetching a SimpleUserInfo by teacher id over retrofit, plus local insert, update,
 * delete and lookup by id; the update is marked deprecated.
 */
package com.lg.newbackend.model;

import com.lg.newbackend.bean.communication.SimpleUserInfo;

import retrofit2.Callback;

public interface UserInfoModel {
    void getUserInfoFromNet(String teacher_id, Callback<SimpleUserInfo> callback);

    void insertUserInfoToLocal(SimpleUserInfo userInfo);

    @Deprecated
    void updateUserInfoFromLocal(SimpleUserInfo userInfo);

    void deleteUserInfoFromLocal(SimpleUserInfo userInfo);

    SimpleUserInfo getUserInfoByIdFromLocal(String id);
}
