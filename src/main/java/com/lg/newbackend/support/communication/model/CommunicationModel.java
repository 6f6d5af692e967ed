/*
 * Declares the data operations behind the communication screens: quiet hours and custom text
 * entries, each read or written in local storage or over the network. Local methods return or take
 * plain values, while every method taking a NetRequestListener hands back the retrofit Call for
 * its request.
 */
package com.lg.newbackend.support.communication.model;

import com.lg.newbackend.bean.communication.CommunicationCustomEntity;
import com.lg.newbackend.bean.communication.OfficeTime;
import com.lg.newbackend.support.net.NetRequestListener;

import java.util.List;

import retrofit2.Call;

/**
 * Description:通信模块的Model层中需要写的方法定义在此接口中
 */

public interface CommunicationModel {
    /**
     * 本地获取勿扰时间
     *
     * @param userId 用户ID
     * @return 勿扰时间
     */
    OfficeTime getQuietHoursFromLoacal(String userId);

    /**
     * 保存一条自定义文本
     *
     * @param customText 自定义文本
     */
    void saveCustomTextToLocal(String customText);

    /**
     * 从本地获取自定义文本
     *
     * @return 自定义文本
     */
    List<CommunicationCustomEntity> getCustomTextFromLocal();

    /**
     * Returns a Call typed to String, unlike the raw Call returned by the custom text requests
     * below.
     */
    Call<String> getQuietHoursFromNet(String userId, NetRequestListener listener);

    /**
     * 获取后台的数据
     *
     * @param listener 接口回调
     */
    Call getCustomTextFromNet(NetRequestListener listener);

    Call addOneCustomTextToNet(String content, NetRequestListener listener);

    Call editCustomText(CommunicationCustomEntity entity, NetRequestListener listener);

    void saveQuietHoursToLocal(String userId, String quietHours);

    Call deleteOneCustomText(String id, NetRequestListener listener);
}
