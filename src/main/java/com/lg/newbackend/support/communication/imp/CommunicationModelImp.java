/*
 * Model for communication settings: custom text snippets and quiet hours. Each network method
 * turns its input into a JSON body or an id and passes it to CustomTextApiHelper or
 * CommunicationApiHelper, then returns that helper's Call so the caller can cancel it. Local
 * methods read and write strings through UserDataSPHelper. The quiet-hours cache uses the same
 * office-time slot that OfficeTimeModelImp reads and writes.
 */
package com.lg.newbackend.support.communication.imp;

import com.lg.newbackend.bean.communication.CommunicationCustomEntity;
import com.lg.newbackend.bean.communication.OfficeTime;
import com.lg.newbackend.support.apisImp.CommunicationApiHelper;
import com.lg.newbackend.support.apisImp.CustomTextApiHelper;
import com.lg.newbackend.support.communication.model.CommunicationModel;
import com.lg.newbackend.support.enums.CustomTextType;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.shareprefernceshelper.UserDataSPHelper;
import com.lg.newbackend.support.utility.GsonParseUtil;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class CommunicationModelImp implements CommunicationModel {

    @Override
    public Call addOneCustomTextToNet(String advince, NetRequestListener netRequestListener) {
        // The text becomes the entity's first constructor argument and the second is an empty
        // string, so the JSON body holds only this one snippet.
        CommunicationCustomEntity customEntity = new CommunicationCustomEntity(advince, "");
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8")
                , GsonParseUtil.getGson().toJson(customEntity).toString());
        return CustomTextApiHelper.getInstance().addOneCustomText(requestBody, netRequestListener);
    }

    @Override
    public Call deleteOneCustomText(String id, NetRequestListener netRequestListener) {
        return CustomTextApiHelper.getInstance().deleteOneCustomText(id, netRequestListener);
    }

    @Override
    public Call editCustomText(CommunicationCustomEntity customTextEntity, NetRequestListener netRequestListener) {
        // Sets the type to TEXT on the caller's own entity before serializing it, so the caller
        // sees the changed type after the call.
        customTextEntity.setType(CustomTextType.TEXT.toString());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8")
                , GsonParseUtil.getGson().toJson(customTextEntity).toString());
        return CustomTextApiHelper.getInstance().editOneCustomText(requestBody, netRequestListener);
    }

    @Override
    public Call getCustomTextFromNet(NetRequestListener netRequestListener) {
        return CustomTextApiHelper.getInstance().getCustomTextFromNet(netRequestListener);
    }

    @Override
    public List<CommunicationCustomEntity> getCustomTextFromLocal() {
        // The read runs under the class-wide lock, so it waits while another thread holds that
        // lock on CommunicationModelImp.class.
        synchronized (CommunicationModelImp.class) {
            return UserDataSPHelper.getCustomText();
        }
    }

    @Override
    public void saveCustomTextToLocal(String result) {
        UserDataSPHelper.saveCustomText(result);
    }

    @Override
    public Call getQuietHoursFromNet(String comucationId, NetRequestListener netRequestListener) {
        return CommunicationApiHelper.getInstance().getQuietHoursFromNet(comucationId, netRequestListener);
    }

    /**
     * Reads the single stored office-time string, whatever communicationId is passed. Returns null
     * if parsing throws.
     */
    @Override
    public OfficeTime getQuietHoursFromLoacal(String communicationId) {
        try {
            return GsonParseUtil.parseBeanFromJson(UserDataSPHelper.getOfficeTime(), OfficeTime.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void saveQuietHoursToLocal(String comuncationId, String result) {
        // Stores the raw response string as-is, and only the result is kept. A later
        // getQuietHoursFromLoacal parses it into an OfficeTime.
        UserDataSPHelper.saveOfficeTime(result);
    }


}
