package com.lg.newbackend.imp;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.learninggenie.publicmodel.utils.SharedPreferencesUtils;
import com.lg.newbackend.bean.V2_5.ResponseError;
import com.lg.newbackend.bean.pushmessage.MessageTypeBean;
import com.lg.newbackend.model.MessageTypeModel;
import com.lg.newbackend.support.apis.MessageApi;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.support.utility.GsonParseUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MessageTypeImp implements MessageTypeModel.PresenterMvp {
    private static final String TYPE = "messagetypestype";
    private Context mActivity;

    public MessageTypeImp(Context activity) {
        this.mActivity = activity;
    }

    @Override
    public void getMessageUnreadCount(final MessageTypeModel.ViewMvp viewMvp) {
        viewMvp.showLoading();

        Call<String> messageTypesCall = RetrofitBase.retrofit().create(MessageApi.class).getMessageTypes(UrlUtil.getMessageTypes());
        NetRequestListener mRequestListener = new NetRequestListener() {
            @Override
            public void onRequestSuc(int code, Response response) {
                try {
                    MessageTypeBean messageTypeBean = GsonParseUtil.parseBeanFromJson(response.body().toString(), MessageTypeBean.class);
                    if (messageTypeBean.getMessageTypes().size() > 0 && getAllRoleUnreadCount(messageTypeBean.getMessageTypes())) {
                        SharedPreferencesUtils.putBoolean(mActivity, "whether_have_new_messages", true);
                    } else {
                        SharedPreferencesUtils.putBoolean(mActivity, "whether_have_new_messages", false);
                    }
                    viewMvp.hideLoading();
                    viewMvp.getMessageToNext(true, (Activity) mActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestFail(int code, String error) {
                ResponseError responseError = null;
                try {
                    responseError = GsonParseUtil.parseBeanFromJson(error, ResponseError.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (responseError != null) {
                    ToastShowHelper.showToast(responseError.getError_message(), true, false);
                }
                SharedPreferencesUtils.putBoolean(mActivity, "whether_have_new_messages", false);
                viewMvp.getMessageToNext(false, (Activity) mActivity);
                viewMvp.hideLoading();
            }

            @Override
            public void unconnectedNetwork() {
                viewMvp.hideLoading();
            }
        };
        RetrofitBase.AddToEnqueue(mActivity, messageTypesCall, mRequestListener);
    }

    public static boolean getAllRoleUnreadCount(List<MessageTypeBean.MessageTypesBean> messageTypesBeanList) {
        boolean allUnreadCount = false;
        for (MessageTypeBean.MessageTypesBean typesBean : messageTypesBeanList) {
            if (!TextUtils.isEmpty(typesBean.getUnreadCount()) && !"0".equals(typesBean.getUnreadCount())) {
                allUnreadCount = true;
            }
        }
        return allUnreadCount;
    }
}
