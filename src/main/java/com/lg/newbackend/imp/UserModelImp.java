/*
 * Fetches a user's simple profile from the server and keeps a local copy in UserInfoDBDao, where
 * saving a user already stored becomes an update.
 */
package com.lg.newbackend.imp;

import androidx.annotation.NonNull;

import com.lg.newbackend.bean.communication.SimpleUserInfo;
import com.lg.newbackend.model.UserInfoModel;
import com.lg.newbackend.support.apis.CommunicationApi;
import com.lg.newbackend.support.database.dao.UserInfoDBDao;
import com.lg.newbackend.support.net.RetrofitBase2;

import retrofit2.Call;
import retrofit2.Callback;

public class UserModelImp implements UserInfoModel {
    /**
     * The call is enqueued, so this returns at once and Retrofit delivers the response or the
     * failure to the callback.
     */
    @Override
    public void getUserInfoFromNet(String userId, Callback<SimpleUserInfo> callback) {
        Call<SimpleUserInfo> call=RetrofitBase2.setHeadersWithJavaBaseUrl().create(CommunicationApi.class).getSimpleUserInfo(userId);
       call.enqueue(callback);
    }

    /**
     * Inserts when no row exists for the id and updates otherwise, so saving a stored user changes
     * that row instead of inserting again.
     */
    @Override
    public void insertUserInfoToLocal(SimpleUserInfo userInfoResp) {
        if(!UserInfoDBDao.isUserInfoExit(userInfoResp.getId())){
            UserInfoDBDao.insertUserInfo(userInfoResp);
            return;
        }
        UserInfoDBDao.updateUserInfo(userInfoResp);
    }

    @Override
    public void deleteUserInfoFromLocal(SimpleUserInfo simpleUserInfo) {
        // A null user is ignored.
        if (simpleUserInfo==null){
            return;
        }
        UserInfoDBDao.deleteUserInfo(simpleUserInfo.getId());
    }

    @Override
    public void updateUserInfoFromLocal(SimpleUserInfo simpleUserInfo) {
            UserInfoDBDao.updateUserInfo(simpleUserInfo);
    }

    @Override
    public SimpleUserInfo getUserInfoByIdFromLocal(@NonNull String userId) {
        return UserInfoDBDao.getUserInfo(userId);
    }
}
