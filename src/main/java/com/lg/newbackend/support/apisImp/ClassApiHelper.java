/*
 * Singleton that sends the class portfolio period requests: get, post, delete and update. Every
 * method builds a ClassApi from RetrofitBase2's Java base URL with headers, creates the Call,
 * hands it to enqueueCall and returns it so the caller can cancel it later. Outcomes reach the
 * caller only through the listener. If enqueueCall throws, for instance for a null listener while
 * online, the exception is printed and the returned Call is never queued.
 */
package com.lg.newbackend.support.apisImp;

import com.lg.newbackend.support.apis.ClassApi;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase2;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class ClassApiHelper extends BaseApiHelper {

    private ClassApiHelper() {
    }

    private static final ClassApiHelper ourInstance = new ClassApiHelper();

    public static ClassApiHelper getInstance() {
        return ourInstance;
    }

    /**
     * get periods of the class portfolio from net
     */
    public Call getClassPortfolioPerid(NetRequestListener listener) {
        ClassApi api = RetrofitBase2.setHeadersWithJavaBaseUrl().create(ClassApi.class);
        Call<String> call = api.getClassPortfolioPeriod();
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
    public Call postClassPortfolioPeriod(String data, NetRequestListener listener) {
        ClassApi api = RetrofitBase2.setHeadersWithJavaBaseUrl().create(ClassApi.class);
        MediaType type = MediaType.parse("application/json;charset=utf-8");
        // data is passed through as the JSON text of the new period, encoded as UTF-8, without
        // being parsed here.
        RequestBody body = RequestBody.create(type, data);;
        Call<String> call = api.postClassPortfolioPeriod(body);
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
    public Call deleteClassPortfolioPeriod(String portfolioId, String periodId, NetRequestListener listener) {
        ClassApi api = RetrofitBase2.setHeadersWithJavaBaseUrl().create(ClassApi.class);
        Call<Void> call = api.deleteClassPortfolioPeriod(portfolioId, periodId);
        try {
            enqueueCall(call, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * Sends the caller's JSON string, UTF-8 encoded, as the update. Unlike delete, no portfolio or
     * period id is passed apart from the body.
     */
    public Call updateClassPortfolioPeriod(String body, NetRequestListener listener) {
        ClassApi api = RetrofitBase2.setHeadersWithJavaBaseUrl().create(ClassApi.class);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), body);
        Call<String> call = api.updateClassPortfolioPeriod(requestBody);
        try {
            enqueueCall(call, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }
}
