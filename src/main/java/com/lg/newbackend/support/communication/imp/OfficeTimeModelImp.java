/*
 * Keeps office-time (quiet hours) settings in local preferences and syncs them with the server.
 * The communicationApi field is built when the object is created. The fetch, add and delete
 * methods rebuild it before each request. Update and open-state submit use whatever instance the
 * field holds at that moment. Each network method passes its Call to an MVPBaseActivity, which
 * runs it and reports to the listener. Local methods store OfficeTime as Gson JSON in the same
 * UserDataSPHelper slot that CommunicationModelImp's quiet-hours cache uses.
 */
package com.lg.newbackend.support.communication.imp;

import android.text.TextUtils;

import com.lg.newbackend.bean.communication.OfficeTime;
import com.lg.newbackend.bean.communication.OfficeTimeDetail;
import com.lg.newbackend.bean.communication.OfficeTimeOpenEntity;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.apis.CommunicationApi;
import com.lg.newbackend.support.communication.model.OfficeTimeModel;
import com.lg.newbackend.support.communication.viewfeatures.MvpView;
import com.lg.newbackend.support.mvp.MVPBaseActivity;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase2;
import com.lg.newbackend.support.shareprefernceshelper.UserDataSPHelper;
import com.lg.newbackend.support.utility.GsonParseUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class OfficeTimeModelImp implements OfficeTimeModel {
    CommunicationApi communicationApi = RetrofitBase2.setHeadersWithJavaBaseUrl().create(CommunicationApi.class);

    @Override
    public OfficeTime getOfficeTimeFromLocal() {
        String officeTime = UserDataSPHelper.getOfficeTime();
        if (!TextUtils.isEmpty(officeTime)) {
            try {
                return GsonParseUtil.parseBeanFromJson(officeTime, OfficeTime.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        return null;
    }

    @Override
    public void saveOfficeTimeToLocal(OfficeTime officeTime) {
        UserDataSPHelper.saveOfficeTime(GsonParseUtil.getGson().toJson(officeTime));
    }

    @Override
    public void getOfficeTimeFromNet(MvpView view, NetRequestListener<String> netRequestListener) {
        communicationApi = RetrofitBase2.setHeadersWithJavaBaseUrl().create(CommunicationApi.class);
        final Call<String> asyncHttpCall = communicationApi.getOfficeTime(GlobalApplication.getInstance().getGroupId());
        MVPBaseActivity activity = (MVPBaseActivity)view;
        activity.asyncHttpCall(asyncHttpCall, netRequestListener);
    }

    @Override
    public void addOneOfficeTimeFromNet(MVPBaseActivity activity, OfficeTimeDetail officeTimeDetail,
                                        NetRequestListener netRequestListener) {
        communicationApi = RetrofitBase2.setHeadersWithJavaBaseUrl().create(CommunicationApi.class);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"),
                officeTimeDetail.createReuqestJson().toString());
        activity.asyncHttpCall(communicationApi.postOfficeTime(requestBody), netRequestListener);
    }

    @Override
    public void deleteOfficeTimeFromNet(MVPBaseActivity activity, String deleteId, NetRequestListener netRequestListener) {
        // An empty id returns early without calling the listener, so the caller gets no callback
        // in that case.
        if (TextUtils.isEmpty(deleteId)) {
            return;
        }
        communicationApi = RetrofitBase2.setHeadersWithJavaBaseUrl().create(CommunicationApi.class);
        activity.asyncHttpCall(communicationApi.deleteOfficeTime(deleteId), netRequestListener);
    }

    @Override
    public void updateOfficeTimeFromNet(MVPBaseActivity activity, OfficeTimeDetail detail, NetRequestListener netRequestListener) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"),
                detail.createReuqestJson().toString());
        activity.asyncHttpCall(communicationApi.updateOfficeTime(requestBody), netRequestListener);
    }

    @Override
    public void submitOfficeTimeIsOpen(MVPBaseActivity activity, OfficeTimeOpenEntity officeTimeOpenEntity,
                                       NetRequestListener netRequestListener) {
        // The open-state entity is sent as Gson JSON, while the add and update methods send
        // createReuqestJson output.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8")
                , GsonParseUtil.getGson().toJson(officeTimeOpenEntity).toString());
        activity.asyncHttpCall((communicationApi.postOfficeTimeIsOpen(requestBody)), netRequestListener);

    }
}
