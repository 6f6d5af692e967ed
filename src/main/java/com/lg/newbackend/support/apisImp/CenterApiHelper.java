/*
 * Singleton that sends the program portfolio period requests: get, post, delete and update. Each
 * method builds a CenterApi from RetrofitBase2's Java base URL with headers, creates the Call,
 * passes it to enqueueCall and returns it, so the caller can keep it and cancel it. Results arrive
 * only through the listener. If enqueueCall throws, for example for a null listener while online,
 * the exception is printed and the returned Call is never queued.
 */
package com.lg.newbackend.support.apisImp;

import com.lg.newbackend.support.apis.CenterApi;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase2;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class CenterApiHelper extends BaseApiHelper {

    private CenterApiHelper() {
    }

    private static final CenterApiHelper ourInstance = new CenterApiHelper();

    public static CenterApiHelper getInstance() {
        return ourInstance;
    }

    /**
     * get periods of the program portfolio from net
     */
    public Call getProgromPortfolioPerid(NetRequestListener listener) {
        CenterApi api = RetrofitBase2.setHeadersWithJavaBaseUrl().create(CenterApi.class);
        Call<String> call = api.getProgromPortfolioPeriod();
        try {
            enqueueCall(call, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * post a period to net
     */
    public Call postProgromPortfolioPeriod(String data, NetRequestListener listener) {
        CenterApi api = RetrofitBase2.setHeadersWithJavaBaseUrl().create(CenterApi.class);
        // The caller's string is sent unchanged as a UTF-8 JSON body; it is not parsed or checked
        // here.
        MediaType type = MediaType.parse("application/json;charset=utf-8");
        RequestBody body = RequestBody.create(type, data);;
        Call<String> call = api.postProgromPortfolioPeriod(body);
        try {
            enqueueCall(call, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * delete a period
     */
    public Call deleteProgromPortfolioPeriod(String portfolioId, String periodId, NetRequestListener listener) {
        CenterApi api = RetrofitBase2.setHeadersWithJavaBaseUrl().create(CenterApi.class);
        // Both ids go into the request as given. The Call type is Void, so on success the listener
        // gets a Response with no parsed body.
        Call<Void> call = api.deleteProgromPortfolioPeriod(portfolioId, periodId);
        try {
            enqueueCall(call, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * update period to net
     */
    public Call updateProgromPortfolioPeriod(String body, NetRequestListener listener) {
        CenterApi api = RetrofitBase2.setHeadersWithJavaBaseUrl().create(CenterApi.class);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), body);
        Call<String> call = api.updateProgromPortfolioPeriod(requestBody);
        try {
            enqueueCall(call, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }
}
