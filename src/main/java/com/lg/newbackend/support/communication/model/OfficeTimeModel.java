/*
 * Declares office-time operations: adding, updating, deleting and fetching entries over the
 * network, submitting whether office time is open, and saving or reading an OfficeTime locally.
 * Network methods return nothing, so results reach callers only through the NetRequestListener.
 * Four of the five network methods take an MVPBaseActivity as context, while fetching takes an
 * MvpView.
 */
package com.lg.newbackend.support.communication.model;

import com.lg.newbackend.bean.communication.OfficeTime;
import com.lg.newbackend.bean.communication.OfficeTimeDetail;
import com.lg.newbackend.bean.communication.OfficeTimeOpenEntity;
import com.lg.newbackend.support.communication.viewfeatures.MvpView;
import com.lg.newbackend.support.mvp.MVPBaseActivity;
import com.lg.newbackend.support.net.NetRequestListener;

/**
 * Description:Model层的规范接口(一个页面对应一个model)
 */
public interface OfficeTimeModel {
    /**
     * 添加一条办公时间
     *
     * @param activity   上下文
     * @param officeTime 需要添加的办公时间
     * @param listener   接口回调
     */
    void addOneOfficeTimeFromNet(MVPBaseActivity activity, OfficeTimeDetail officeTime, NetRequestListener listener);

    /**
     * 提交办公时间是否打开
     *
     * @param activity       上下文
     * @param openOfficeTime 打开办公时间的实例
     * @param listener       接口回调
     */
    void submitOfficeTimeIsOpen(MVPBaseActivity activity, OfficeTimeOpenEntity openOfficeTime, NetRequestListener listener);

    /**
     * 保存办公时间到本地
     *
     * @param officeTime 办公时间信息
     */
    void saveOfficeTimeToLocal(OfficeTime officeTime);

    void deleteOfficeTimeFromNet(MVPBaseActivity activity, String id, NetRequestListener listener);

    /**
     * The only listener in this interface given a type parameter, String.
     */
    void getOfficeTimeFromNet(MvpView view, NetRequestListener<String> listener);

    OfficeTime getOfficeTimeFromLocal();

    /**
     * Takes the same OfficeTimeDetail type as adding a single entry.
     */
    void updateOfficeTimeFromNet(MVPBaseActivity activity, OfficeTimeDetail listBeen, NetRequestListener listener);
}
