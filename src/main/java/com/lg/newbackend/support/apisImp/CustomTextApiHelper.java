/*
 * Singleton for custom text requests: add, edit, delete and fetch. Each method builds a
 * CustomTextApi from RetrofitBase2's Java base URL with headers, queues the Call through
 * enqueueCall and returns it. The outcome reaches the caller only through the listener.
 */
package com.lg.newbackend.support.apisImp;

import com.lg.newbackend.support.apis.CustomTextApi;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase2;

import okhttp3.RequestBody;

import retrofit2.Call;

public class CustomTextApiHelper extends BaseApiHelper {

    private CustomTextApiHelper() {
    }

    private static final CustomTextApiHelper ourInstance = new CustomTextApiHelper();

    public static CustomTextApiHelper getInstance() {
        return ourInstance;
    }

    /**
     * The caller builds the RequestBody, including its media type; this method only forwards it,
     * and editOneCustomText does the same.
     */
    public Call addOneCustomText(RequestBody body, NetRequestListener listener) {
        CustomTextApi api = RetrofitBase2.setHeadersWithJavaBaseUrl().create(CustomTextApi.class);
        Call<String> call = api.addOneCustomText(body);
        try {
            enqueueCall(call, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    public Call editOneCustomText(RequestBody body, NetRequestListener listener) {
        CustomTextApi api = RetrofitBase2.setHeadersWithJavaBaseUrl().create(CustomTextApi.class);
        Call<String> call = api.editOneCustomText(body);
        try {
            enqueueCall(call, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * Id selects the text to delete and is passed to the endpoint unchanged.
     */
    public Call deleteOneCustomText(String Id, NetRequestListener listener) {
        CustomTextApi api = RetrofitBase2.setHeadersWithJavaBaseUrl().create(CustomTextApi.class);
        Call<String> call = api.deleteOneCustomText(Id);
        try {
            enqueueCall(call, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * Identical to CommunicationApiHelper.getCustomTextFromNet; either one sends the same request.
     */
    public Call getCustomTextFromNet(NetRequestListener listener) {
        CustomTextApi api = RetrofitBase2.setHeadersWithJavaBaseUrl().create(CustomTextApi.class);
        final Call<String> call = api.getCustomTextFromNet();
        try {
            enqueueCall(call, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

}
