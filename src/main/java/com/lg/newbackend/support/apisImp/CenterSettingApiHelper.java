/*
 * Singleton that sends center settings to the server: the language choice and whether the learning
 * media search bar is shown. Both methods queue the request through enqueueCall and return
 * nothing, so a caller cannot cancel them and learns the result only from the listener.
 */
package com.lg.newbackend.support.apisImp;

import com.lg.newbackend.support.apis.CenterApi;
import com.lg.newbackend.support.apis.CenterSettingApi;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.support.net.RetrofitBase2;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class CenterSettingApiHelper extends BaseApiHelper{

    private CenterSettingApiHelper(){}

    private static final CenterSettingApiHelper ourInstance = new CenterSettingApiHelper();

    public static CenterSettingApiHelper getInstance() {
        return ourInstance;
    }

    /**
     * set the type of language
     */
    public void setLanguageToNet(String type, NetRequestListener listener) {

        // Builds a body of the form {"language": type}, so type "en" is sent as {"language":"en"}.
        JSONObject object = new JSONObject();
        try {
            object.put("language",type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        CenterSettingApi api = RetrofitBase2.setHeadersWithJavaBaseUrl().create(CenterSettingApi.class);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), object.toString());
        Call<Void> call = api.setLanguageToNet(body);
        try {
            enqueueCall(call, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置“教学媒体搜索栏”，是否显示
     */
    public void setLearningMediaSearchBar(boolean isOpen, NetRequestListener listener) {

        // Unlike the other calls here, this one uses RetrofitBase with its net URL. The setting
        // travels in the URL built by UrlUtil, where true becomes 1 and false becomes 0.
        CenterApi api = RetrofitBase.setHeadersWithNetUrl().create(CenterApi.class);

        Call<String> call = api.setCenterLearingMediaOpen(UrlUtil.setLearningMediaSearchBarIsOpen(isOpen ? 1 : 0));
        try {
            enqueueCall(call, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
