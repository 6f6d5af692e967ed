package com.lg.newbackend.support.communication.presenter;

import com.lg.newbackend.bean.communication.SimpleUserInfo;
import com.lg.newbackend.imp.UserModelImp;
import com.lg.newbackend.model.UserInfoModel;
import com.lg.newbackend.support.communication.viewfeatures.GroupMeberView;
import com.lg.newbackend.support.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 群成员的逻辑
 * Turns the IM user ids of a group into user infos: the ones saved locally at once; the others
 * are listed by their id at once, then fetched from the server, saved, and handed to the view one
 * by one (updateUserInfo puts each in place of the listed one).
 */
public class GroupMemberPresenter extends BasePresenter<GroupMeberView> {
    private final UserInfoModel model = new UserModelImp();

    public List<SimpleUserInfo> getSimpleUserFromGroupMemberInfo(List<String> members) {
        List<SimpleUserInfo> result = new ArrayList<>();
        if (members == null) {
            return result;
        }
        for (String userId : members) {
            if (userId == null) {
                continue;
            }
            SimpleUserInfo info = model.getUserInfoByIdFromLocal(userId);
            if (info != null) {
                result.add(info);
            } else {
                SimpleUserInfo listed = new SimpleUserInfo();
                listed.setId(userId);
                result.add(listed);
                getUserInfoFromNet(userId);
            }
        }
        return result;
    }

    private void getUserInfoFromNet(String userId) {
        model.getUserInfoFromNet(userId, new Callback<SimpleUserInfo>() {
            @Override
            public void onResponse(Call<SimpleUserInfo> call, Response<SimpleUserInfo> response) {
                SimpleUserInfo info = response.body();
                if (!response.isSuccessful() || info == null) {
                    return;
                }
                model.insertUserInfoToLocal(info);
                if (getView() != null) {
                    getView().updateUserInfo(info);
                }
            }

            @Override
            public void onFailure(Call<SimpleUserInfo> call, Throwable t) {
            }
        });
    }
}
