/*
 * Singleton that asks the server for the parents linked to a child, queuing the request through
 * enqueueCall.
 */
package com.lg.newbackend.support.apisImp;

import android.text.TextUtils;

import com.lg.newbackend.support.apis.CommunicationApi;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase2;

import retrofit2.Call;

public class ContactApiHelper extends BaseApiHelper {


    private ContactApiHelper() {
    }

    private static final ContactApiHelper ourInstance = new ContactApiHelper();

    public static ContactApiHelper getInstance() {
        return ourInstance;
    }
    public Call getAllInviteParents(String childId, NetRequestListener listener) {
       // A null or empty childId returns null before any request is built, and the listener is
       // never called, so callers must check for null.
       if(TextUtils.isEmpty(childId))
           return null;
        CommunicationApi api = RetrofitBase2.setHeadersWithJavaBaseUrl().create(CommunicationApi.class);
        Call<String> call = api.getAllChildHaveParent(childId);
        try {
            enqueueCall(call, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

}
