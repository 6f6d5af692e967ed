/*
 * Sends period requests for class and program portfolios: activating, deleting, updating and
 * listing periods, and fetching period aliases. One PeriodsApi proxy is created in the private
 * constructor of the eager singleton and reused by every method. Each method creates a call,
 * passes it with the listener to the inherited enqueueCall and returns it. Class requests read the
 * group id and program requests read the center id from the global application state at call time.
 * Several methods return null without sending anything when their input is missing, so callers
 * must null-check the result.
 */
package com.lg.newbackend.support.apisImp;

import android.text.TextUtils;

import com.lg.newbackend.bean.V2_5.PeriodsBean;
import com.lg.newbackend.bean.student.AliasBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.apis.PeriodsApi;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase2;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class PeriodsApiHelper extends BaseApiHelper {
    private static final PeriodsApiHelper ourInstance = new PeriodsApiHelper();
    /**
     * Set once in the constructor and never reassigned.
     */
    private PeriodsApi periodsApi;

    public static PeriodsApiHelper getInstance() {
        return ourInstance;
    }

    private PeriodsApiHelper() {
        periodsApi = RetrofitBase2.setHeadersWithJavaBaseUrl().create(PeriodsApi.class);
    }


    /**
     * 设置classportfolio的激活状态
     */
    public Call setClassPortfolioPeriodActive(String id, NetRequestListener listener) {
        // TextUtils.isEmpty covers both a null and an empty id. In that case no request is made,
        // the listener is never called, and null is returned.
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        Call<String> call = periodsApi.setClassPortfolioPeriodActive(getGroupId(), id);
        try {
            enqueueCall(call, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * 设置programportfolio的激活状态
     */
    public Call setProgramPortfolioPeriodActive(String id, NetRequestListener listener) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        // The center comes from getCenterId, that is, the current room of the account.
        Call<String> call = periodsApi.setProgramPortfolioPeriodActive(getCenterId(), id);
        try {
            enqueueCall(call, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }


    private String getGroupId() {
        return GlobalApplication.getInstance().getGroupId();
    }

    private String getCenterId() {
        return GlobalApplication.getInstance().getAccountBean().getCurrentRoombean().getCenter_id();
    }

    /**
     * 获取period别名
     */
    public Call<List<AliasBean>> getChildPeriodsAlias(NetRequestListener listener) {
        Call<List<AliasBean>> call = periodsApi.getPeriodAlias(UrlUtil.getPeriodAliasUrl());
        try {
            enqueueCall(call, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * 获取classportfolio周期别名
     */
    public Call<List<AliasBean>> getClassPeriodsAlias(boolean isClass, NetRequestListener listener) {
        // The flag is passed to the API method unchanged.
        Call<List<AliasBean>> call = periodsApi.getClassPortfolioAlias(isClass);
        try {
            enqueueCall(call, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    public Call deleteClassPortfolioPeriods(String periodId, NetRequestListener listener) {
        String groupId = GlobalApplication.getInstance().getGroupId();
        // periodId is not checked here, unlike in the activate methods, and the response has no
        // body (Void).
        Call<Void> call = periodsApi.deleteClassPortfolioPeriod(groupId, periodId);
        try {
            enqueueCall(call, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * 删除program的period
     */
    public Call deleteProgramPortfolioPeriods(String periodId, NetRequestListener listener) {
        // Reads the center id directly from the account bean via getCenter_Id, not through the
        // current room as getCenterId does.
        String centerId = GlobalApplication.getInstance().getAccountBean().getCenter_Id();
        Call<Void> call = periodsApi.deleteProgramPortfolioPeriod(centerId, periodId);
        try {
            enqueueCall(call, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * 更新classportfolio的periods
     */
    public Call updateClassPortfolioPeriods(PeriodsBean periodsBean, NetRequestListener listener) {
        // A null bean returns null with no request. Otherwise the JSON from createUpdateJson is
        // the whole body; no group or center id is added here.
        if (periodsBean == null) {
            return null;
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), periodsBean.createUpdateJson());
        Call<String> call = periodsApi.updateClassPortfolioPeriod(body);
        try {
            enqueueCall(call, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * 更新programPortfolio的periods
     */
    public Call updateProgramPortfolioPeriods(PeriodsBean periodsBean, NetRequestListener listener) {
        // Same as the class update apart from the endpoint.
        if (periodsBean == null) {
            return null;
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), periodsBean.createUpdateJson());
        Call<String> call = periodsApi.updateProgramPortfolioPeriod(body);
        try {
            enqueueCall(call, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * 获取program portfolio periods
     */
    public Call<List<PeriodsBean>> getProgramPortfolioPeriods(String centerid, NetRequestListener listener) {
        // Only null is rejected, so an empty centerid still produces a request.
        if (centerid == null) {
            return null;
        }
        Call<List<PeriodsBean>> call = periodsApi.getProgramPortfolioPeriodsFromNet(centerid);
        try {
            enqueueCall(call, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }
}
