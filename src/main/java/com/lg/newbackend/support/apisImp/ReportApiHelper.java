/*
 * Resubmits reports that are in the approval queue. createResubmitJsonObject assembles the JSON
 * payload, and resbmitApproveQuee posts it through ReportApi via the inherited enqueueCall. The
 * builder returns null on failure, and the sender returns null without a request when given null,
 * so the two can be chained directly.
 */
package com.lg.newbackend.support.apisImp;

import com.lg.newbackend.support.apis.ReportApi;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase2;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class ReportApiHelper extends BaseApiHelper {
    private static final ReportApiHelper ourInstance = new ReportApiHelper();

    public static ReportApiHelper getInstance() {
        return ourInstance;
    }

    private ReportApiHelper() {
    }

    /**
     * 重新发起审批中的报告
     */
    public Call resbmitApproveQuee(JSONObject params, NetRequestListener listener) {
        if (params == null) {
            return null;
        }
        ReportApi reportApi = RetrofitBase2.setHeadersWithJavaBaseUrl().create(ReportApi.class);
        Call<String> call = reportApi.resubmitApproveQueeReport(
                RequestBody.create(MediaType.parse("application/json;charset=utf-8"), params.toString())
        );
        try {
            enqueueCall(call, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * Builds an object with approveDescription, groupId and noteIds as a JSON array. On a
     * JSONException it prints the error and returns null rather than a partly filled object.
     */
    public JSONObject createResubmitJsonObject(String[] noteIds, String groupId, String reason) {
        JSONObject params = new JSONObject();
        try {
            params.put("approveDescription", reason);
            params.put("groupId", groupId);
            params.put("noteIds", new JSONArray(noteIds));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return params;
    }
}
