/*
 * Wraps the IM setup steps: logging in, checking whether an IM group exists on the server, and
 * asking the backend to create a child's IM group. All three answer through callbacks, not return
 * values.
 */
package com.lg.newbackend.support.communication.imp;

import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.lg.newbackend.support.apis.IMGroupApi;
import com.lg.newbackend.support.communication.business.LoginBusiness;
import com.lg.newbackend.support.communication.model.LoginImModel;
import com.lg.newbackend.support.net.RetrofitBase2;

import retrofit2.Call;
import retrofit2.Callback;

public class LoginImModelImp implements LoginImModel {

    @Override
    public void loginIM(String userid, String password, EMCallBack callBack) {
        // A null or empty id is rejected here with onError(-1, ...), so the caller is always
        // notified.
        if (!TextUtils.isEmpty(userid)) {
            LoginBusiness.loginIm(userid, password, callBack);
        } else {
            callBack.onError(-1, "Userid is null");
        }
    }

    @Override
    public void isGroupExits(String groupId, EMValueCallBack callBack) {
        // Asks the server, not the local cache, for the group; the callback reports the result.
        EMClient.getInstance().groupManager().asyncGetGroupFromServer(groupId, callBack);
    }

    @Override
    public void createImGroup(String childId, Callback callback) {
        IMGroupApi selfInformationApi = RetrofitBase2.setHeadersWithJavaBaseUrl().create(IMGroupApi.class);
        Call<Void> informationCall = selfInformationApi.createIMGroupByChildId(childId);
        // enqueue runs the request asynchronously. The Void response type means the caller gets
        // only success or failure.
        informationCall.enqueue(callback);
    }
}
