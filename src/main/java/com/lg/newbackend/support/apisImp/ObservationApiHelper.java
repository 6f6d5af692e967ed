/*
 * Starts asynchronous observation and portfolio note requests. Each public method builds its
 * request parameters, obtains an ObservationApi proxy and creates a Retrofit call. It then hands
 * the call with the caller's listener to the inherited enqueueCall and returns the call, so the
 * caller can keep or cancel it. The class is an eagerly created singleton with no fields, so calls
 * share nothing except the global application state that some methods read for the group or center
 * id. Exceptions thrown while enqueueing are printed, not propagated, and the call is still
 * returned.
 */
package com.lg.newbackend.support.apisImp;

import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.apis.ObservationApi;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.support.net.RetrofitBase2;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class ObservationApiHelper extends BaseApiHelper {
    /**
     * Built when the class loads; the private constructor keeps it the only instance.
     */
    private static final ObservationApiHelper ourInstance = new ObservationApiHelper();

    public static ObservationApiHelper getInstance() {
        return ourInstance;
    }

    private ObservationApiHelper() {
    }

    /**
     * Sends the child as enrollmentId with the date range as a string map, unlike the class and
     * program variants, which send a JSON body. The dates are passed through unformatted, so the
     * caller must supply them in the form the server expects.
     */
    public Call<String> getChildNotesAsync(String childId, String startDate, String endDate, NetRequestListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("enrollmentId", childId);
        params.put("fromDate", startDate);
        params.put("toDate", endDate);
        params.put("language", "");
        // A new proxy is created on every call rather than cached.
        ObservationApi observationApi = RetrofitBase2.setHeadersWithJavaBaseUrl().create(ObservationApi.class);
        Call<String> call = observationApi.getChildPortfolioNotesAsync(params);
        try {
            enqueueCall(call, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }


    public Call<String> getClassPortfolioNotesAsync(String classId, String startDate, String endDate, NetRequestListener listener) {
        // The put calls use fixed non-null keys with string values. If one still fails, the error
        // is printed and the request is sent with whichever fields were added.
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("groupId", classId);
            requestBody.put("fromDate", startDate);
            requestBody.put("toDate", endDate);
            requestBody.put("language", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ObservationApi observationApi = RetrofitBase2.setHeadersWithJavaBaseUrl().create(ObservationApi.class);
        // The JSON text is wrapped as a UTF-8 JSON request body.
        Call<String> call = observationApi.getClassPortfolioNotesAsync(
                RequestBody.create(
                        MediaType.parse("application/json;charset=utf-8"),
                        requestBody.toString()
                )
        );
        try {
            enqueueCall(call, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * Same flow as the class variant, but the id is sent as centerId.
     */
    public Call<String> getProgramPortfolioNotesAsync(String programId, String startDate, String endDate, NetRequestListener listener) {
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("centerId", programId);
            requestBody.put("fromDate", startDate);
            requestBody.put("toDate", endDate);
            requestBody.put("language", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ObservationApi observationApi = RetrofitBase2.setHeadersWithJavaBaseUrl().create(ObservationApi.class);
        Call<String> call = observationApi.getProgramPortfolioNotesAsync(
                RequestBody.create(
                        MediaType.parse("application/json;charset=utf-8"),
                        requestBody.toString()
                )
        );
        try {
            enqueueCall(call, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    public Call<String> getClassPortfolioSuatus(String fromDate, String toDate, NetRequestListener listener) {
        ObservationApi observationApi = RetrofitBase2.setHeadersWithJavaBaseUrl().create(ObservationApi.class);
        // The group id comes from the global application state, not from a parameter, so the
        // current group must be set before calling.
        Call<String> call = observationApi.getClassPortfolioSuatus(GlobalApplication.getInstance().getGroupId(), fromDate, toDate);
        try {
            enqueueCall(call, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    public Call<String> getProgramPortfolioSuatus(String fromDate, String toDate, NetRequestListener listener) {
        ObservationApi observationApi = RetrofitBase2.setHeadersWithJavaBaseUrl().create(ObservationApi.class);
        // The center id is read through the account bean's current room. If the account or room is
        // missing, this line throws before any request exists, and the exception reaches the
        // caller because it is outside the try.
        Call<String> call = observationApi.getProgramPortfolioSuatus(GlobalApplication.getInstance().getAccountBean().getCurrentRoombean().getCenter_id(), fromDate, toDate);
        try {
            enqueueCall(call, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    public Call<String> getChildPortfolioStatus(String childId, String fromDate, String toDate, NetRequestListener listener) {
        // Uses RetrofitBase instead of RetrofitBase2, and passes one URL built by UrlUtil from the
        // id and dates instead of separate parameters.
        ObservationApi observationApi = RetrofitBase.retrofit().create(ObservationApi.class);
        Call<String> call = observationApi.getObservationStatusForChildId(
                UrlUtil.getObservationStatusForChildId(childId, fromDate, toDate)
        );
        try {
            enqueueCall(call, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }
}
