/*
 * Invites parents of one or more children and caches contact groups. A single-child invite is
 * wrapped in a one-element list and goes down the same path as inviting many. That path builds a
 * JSON body from the current user id and the children's ids and posts it through a fresh ChildApi.
 * The request is then handed to the view, which must be an MVPBaseActivity, to run and report to
 * the listener. Contact groups are saved as Gson JSON under a caller-chosen preference key.
 */
package com.lg.newbackend.support.communication.imp;

import com.learninggenie.publicmodel.utils.SharedPreferencesUtils;
import com.lg.newbackend.bean.communication.ContactResult;
import com.lg.newbackend.bean.student.ChildBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.apis.ChildApi;
import com.lg.newbackend.support.apisImp.ContactApiHelper;
import com.lg.newbackend.support.communication.model.ContactModel;
import com.lg.newbackend.support.communication.viewfeatures.MvpView;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.json.resposeJsonparser.JsonCreator;
import com.lg.newbackend.support.mvp.MVPBaseActivity;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase2;
import com.lg.newbackend.support.utility.GsonParseUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;

public class ContactModelImp implements ContactModel {

    @Override
    public void inviteParent(MvpView view, ChildBean data, NetRequestListener listener) {
        // Wrapping the single child in a list lets one request format serve both single and bulk
        // invites.
        List<ChildBean> datas = new ArrayList<>();
        datas.add(data);
        inviteAllParents(view,datas,listener);
    }

    @Override
    public void inviteAllParents(MvpView view, List<ChildBean> datas, NetRequestListener listener) {
        JSONObject jsonObject = JsonCreator.createInviteAllChild(GlobalApplication.getInstance().getUserId_2(),getChildrenIds(datas));
        ChildApi mIniviteAllChildApi = RetrofitBase2.setHeadersWithJavaBaseUrl().create(ChildApi.class);
        final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8")
                , jsonObject.toString());
        final Call<String> asyncHttpCall = mIniviteAllChildApi.inviteAllChildren(UrlUtil.getInviteChildrenUrl(), requestBody);
        // The cast requires every caller to pass an MVPBaseActivity as the view; any other MvpView
        // throws ClassCastException here.
        MVPBaseActivity activity = (MVPBaseActivity)view;
        activity.asyncHttpCall(asyncHttpCall,listener);
    }

    /**
     * Keeps list order, so ids[i] is the id of datas.get(i). For example, children A and B give
     * {idA, idB}, and an empty list gives an empty array.
     */
    private String[] getChildrenIds(List<ChildBean> datas) {
        int arrayLength = datas.size();
        String[] ids = new String[arrayLength];
        for (int i=0; i<arrayLength; i++) {
            ChildBean data = datas.get(i);
            ids[i] = data.getChildId();
        }
        return ids;
    }

    @Override
    public Call getAllInviteParents(String json, NetRequestListener netRequestListener) {
        return ContactApiHelper.getInstance().getAllInviteParents(json, netRequestListener);
    }

    /**
     * The key comes from the caller, so groups saved under different keys are kept apart. Reading
     * a group back needs the same key.
     */
    @Override
    public void saveGroupsToLocal(String hasRelationshipGroupSAK, ContactResult contacts) {
        String json = GsonParseUtil.getGson().toJson(contacts);
        SharedPreferencesUtils.putString(GlobalApplication.getInstance().getBaseContext(),hasRelationshipGroupSAK,json);
    }

}
