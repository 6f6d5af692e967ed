package com.lg.newbackend.service;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lg.newbackend.bean.pushmessage.PushMessageBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.apis.PushMessageApi;
import com.lg.newbackend.support.bus.HaveUnreadPushMessageEvent;
import com.lg.newbackend.support.database.dao.PushMessageDBDao;
import com.lg.newbackend.support.enums.MessageAttentionType;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.log.LogUtil;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.view.sign.ClassesActivity;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Marks the given push messages as read, then sends the newest read time to the server.
 * Logout-type messages also trigger Utility.onSignUp.
 */
public class UpdatePushMessageTask extends AsyncTask<PushMessageBean, Integer, String> {

    Activity context;
    boolean hasSignUp = false;

    public UpdatePushMessageTask(Activity context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(PushMessageBean... params) {
        for (int i = 0; i < params.length; i++) {
            // Null entries and entries with an empty id are skipped. Neither kind affects the read
            // state or hasSignUp.
            if (params[i] != null && !TextUtils.isEmpty(params[i].getId())) {
                PushMessageDBDao.updatePushMessageHasReadById(params[i].getId());
                // One LOGOUT message among the params is enough to set the flag.
                if(MessageAttentionType.LOGOUT.getName().equals(params[i].getAttentionType())){
                    hasSignUp = true;
                }
            }
        }

        return PushMessageDBDao.getTheLatestHasReadMessageTime();
    }

    @Override
    protected void onPostExecute(String str) {
        // Posted even when no read time exists, so the unread state is refreshed every time.
        EventBus.getDefault().post(new HaveUnreadPushMessageEvent(
                PushMessageDBDao.getUnreadMessageFromDb()));
        // With no read time, neither the server timestamp nor the sign-up step runs.
        if (TextUtils.isEmpty(str)) {
            return;
        }

        setGcmMessageBefore(str);
        if(hasSignUp){
            Utility.onSignUp(context);
        }
    }

    private void setGcmMessageBefore(final String beforeDate) {
        String userId = GlobalApplication.getInstance().getUserId_2();
        Call<String> call = RetrofitBase.retrofit().create(PushMessageApi.class).setGcmMessageBefore(UrlUtil.getSetAllPushMessageUrl(beforeDate, userId));
        // The user id is read again when the success callback runs. If the user changes in
        // between, the timestamp is stored under the new user's key.
        RetrofitBase.AddToEnqueue(context, call, new NetRequestListener() {
            @Override
            public void onRequestSuc(int requestCode, Response response) {
                SharedPreferences prefs = getGCMPreferences(context);
                // Stored only after the server accepts it. Key example: user id "u1" gives the key
                // "GCMu1".
                prefs.edit().putString("GCM" + GlobalApplication.getInstance().getUserId_2(), beforeDate).commit();
            }

            @Override
            public void onRequestFail(int requestCode, String errorMsg) {
                // A failure is only logged, and the stored timestamp is left unchanged.
                LogUtil.i("TAG", "push message 设置时间戳失败·~！！！！");
            }

            @Override
            public void unconnectedNetwork() {

            }
        });
    }

    private SharedPreferences getGCMPreferences(Context context) {
        // The preference file is named after ClassesActivity's simple class name, so readers must
        // open the same name.
        return context.getSharedPreferences(ClassesActivity.class.getSimpleName(), Context.MODE_PRIVATE);
    }
}
