/*
 * Singleton for two read requests, custom text and quiet hours. Each builds its Retrofit interface
 * from RetrofitBase2's Java base URL, queues the Call through enqueueCall and returns it so it can
 * be cancelled.
 */
package com.lg.newbackend.support.apisImp;

import com.lg.newbackend.support.apis.CommunicationApi;
import com.lg.newbackend.support.apis.CustomTextApi;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase2;

import retrofit2.Call;

public class CommunicationApiHelper extends BaseApiHelper {

    private CommunicationApiHelper() {
    }

    private static final CommunicationApiHelper ourInstance = new CommunicationApiHelper();

    public static CommunicationApiHelper getInstance() {
        return ourInstance;
    }

    /**
     * get custom text from net
     */
    public Call getCustomTextFromNet(NetRequestListener listener) {
        // Sends the same request as CustomTextApiHelper.getCustomTextFromNet; both create a
        // CustomTextApi and call getCustomTextFromNet.
        CustomTextApi api = RetrofitBase2.setHeadersWithJavaBaseUrl().create(CustomTextApi.class);

        final Call<String> call = api.getCustomTextFromNet();
        try {
            enqueueCall(call, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * get quiet hours from net
     */
    public Call getQuietHoursFromNet(String id, NetRequestListener listener) {
        // The quiet hours come from CommunicationApi's getOfficeTime endpoint, with id passed to
        // it as given.
        CommunicationApi api = RetrofitBase2.setHeadersWithJavaBaseUrl().create(CommunicationApi.class);

        final Call<String> call = api.getOfficeTime(id);
        try {
            enqueueCall(call, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }
}
