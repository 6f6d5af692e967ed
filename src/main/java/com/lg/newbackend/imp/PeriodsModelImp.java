/*
 * Reads rating periods from the local PeriodsDBDao and sends period changes to the server for
 * class and program portfolios. Network methods return the Retrofit Call or report through a
 * listener, and return null without a request when a required id is missing. Local writes that
 * replace data or change the active period are queued on one single-thread executor. They run one
 * at a time in submission order, and each delete-then-insert pair finishes before the next queued
 * task starts.
 */
package com.lg.newbackend.imp;

import android.text.TextUtils;

import com.lg.newbackend.bean.V2_5.PeriodsBean;
import com.lg.newbackend.bean.V2_5.RatingPeriodsBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.model.PeriodsModel;
import com.lg.newbackend.support.apisImp.CenterApiHelper;
import com.lg.newbackend.support.apisImp.ClassApiHelper;
import com.lg.newbackend.support.apisImp.PeriodsApiHelper;
import com.lg.newbackend.support.bus.EventBustManager;
import com.lg.newbackend.support.bus.RefreshPeriodEvent;
import com.lg.newbackend.support.database.dao.PeriodsDBDao;
import com.lg.newbackend.support.enums.PortfolioType;
import com.lg.newbackend.support.net.HttpRequestListener;
import com.lg.newbackend.support.net.NetRequestListener;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class PeriodsModelImp implements PeriodsModel {
    /**
     * Static, so every instance shares it, and its single thread means queued tasks never overlap.
     */
    private static final ExecutorService DB_EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * The four getters below query the database on the caller's thread and return the DAO result
     * directly.
     */
    @Override
    public List<PeriodsBean> getChildPeriodsByChildId(String id) {
        return PeriodsDBDao.getPeriodsByStudent(id);
    }

    @Override
    public List<PeriodsBean> getChildGroupPortfolioPeriodsByGroupId(String groupId) {
        return PeriodsDBDao.getPeriodsByGroupId(groupId);
    }

    @Override
    public List<PeriodsBean> getClassPortfolioPeriodsByGroupId(String groupId) {
        return PeriodsDBDao.getClassPortfolioPeriods(groupId);
    }

    @Override
    public List<PeriodsBean> getProgramPortfolioPeriodsByCenterId(String centerId) {
        return PeriodsDBDao.getProgramPeriods(centerId);
    }

    @Override
    public Call postChildPeriodsInClassPortfolio(PeriodsBean periodsBean, NetRequestListener listener) {
        return null;
    }

    /**
     * Builds the request body from the bean plus the current group id from GlobalApplication. With
     * no group id, no request is sent and null is returned.
     */
    @Override
    public Call postClassPeriodsClassPortfolio(PeriodsBean periodsBean, NetRequestListener listener) {
        String groupId=GlobalApplication.getInstance().getGroupId();
        if (TextUtils.isEmpty(groupId)){
            return null;
        }
        JSONObject jsonBody=new JSONObject();
        try {
            jsonBody.put("fromDate",periodsBean.getFromDate());
            jsonBody.put("toDate",periodsBean.getToDate());
            jsonBody.put("alias",periodsBean.getAlias());
            jsonBody.put("actived",periodsBean.isActived());
            jsonBody.put("groupId",groupId);
        } catch (JSONException e) {
            // A failed put is only printed, and the body built up to that point is still sent.
            e.printStackTrace();
        }
        return ClassApiHelper.getInstance().postClassPortfolioPeriod(jsonBody.toString(),listener);
    }

    @Override
    public Call postChildPerios() {
        return null;
    }

    @Override
    public Call postProgramPeriodsClassPortfolio(PeriodsBean periodsBean, NetRequestListener listener) {
        String centerId=GlobalApplication.getInstance().getAccountBean().getCenter_Id();
        // A missing center id or a null bean skips the request and returns null.
        if (TextUtils.isEmpty(centerId)||periodsBean==null){
            return null;
        }
        JSONObject jsonBody=new JSONObject();
        try {
            jsonBody.put("fromDate",periodsBean.getFromDate());
            jsonBody.put("toDate",periodsBean.getToDate());
            jsonBody.put("alias",periodsBean.getAlias());
            jsonBody.put("actived",periodsBean.isActived());
            jsonBody.put("centerId",centerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return CenterApiHelper.getInstance().postProgromPortfolioPeriod(jsonBody.toString(),listener);
    }

    /**
     * Runs the insert directly on the caller's thread, unlike the writes queued on DB_EXECUTOR.
     */
    @Override
    public void saveGroupPeriodsToLocal(PeriodsBean periodsBean) {
        PeriodsDBDao.insertOnePeriod(GlobalApplication.getInstance().getGroupId(),"",periodsBean);
    }

    /**
     * The synchronized modifier only guards queuing the task; the database work runs later on
     * DB_EXECUTOR. An empty group id queues nothing.
     */
    @Override
    public synchronized void saveRatingPeriodsToLocal(final String groupId, final RatingPeriodsBean bean) {
        if(TextUtils.isEmpty(groupId)){
            return;
        }
        DB_EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                // Clearing first means the group's stored periods are replaced by the bean's
                // rather than merged with them.
                PeriodsDBDao.deleteAllPeriods(groupId);
                PeriodsDBDao.insertRatingPeriods(groupId,bean);
            }
        });
    }

    @Override
    public Call setClassPortfolioPeriodsActiveToNet(String periodsId, NetRequestListener listener) {
        return PeriodsApiHelper.getInstance().setClassPortfolioPeriodActive(periodsId,listener);
    }

    @Override
    public void setLocalProgramPortfolioPeriodActive(final String centerId, final String periodsId) {
        DB_EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                PeriodsDBDao.setProgramPortfolioActived(centerId, periodsId);
                // Posted after the update, from the executor thread, so listeners that reload the
                // program periods see the new active flag.
                EventBustManager.post(new RefreshPeriodEvent(PortfolioType.PROGRAM_PORTFOLIO));
            }
        });
    }

    @Override
    public Call setProgramPortfolioPeriodsActiveToNet(String periodsId, NetRequestListener listener) {
        return PeriodsApiHelper.getInstance().setProgramPortfolioPeriodActive(periodsId,listener);
    }

    /**
     * A null bean is ignored. Otherwise the outcome reaches only the listener, since no Call is
     * returned.
     */
    @Override
    public void deleteProgramPortfolio(PeriodsBean itemBean, HttpRequestListener listener) {
        if (itemBean==null){
            return;
        }
        PeriodsApiHelper.getInstance().deleteProgramPortfolioPeriods(itemBean.getId(),listener);
    }

    @Override
    public void deleteClassPortfolio(PeriodsBean itemBean, HttpRequestListener listener) {
        if (itemBean==null){
            return;
        }
        PeriodsApiHelper.getInstance().deleteClassPortfolioPeriods(itemBean.getId(),listener);
    }

    @Override
    public  Call<List<PeriodsBean>> getProgramPortfolioPeriodsFromNet(String centerId, HttpRequestListener listener) {
        if (TextUtils.isEmpty(centerId)){
            return null;
        }
        return PeriodsApiHelper.getInstance().getProgramPortfolioPeriods(centerId,listener);
    }

    /**
     * An empty list clears every program period of the center and inserts nothing.
     */
    @Override
    public void saveProgramPeriodsToLocal(final String centerId, final List<PeriodsBean> periodsBeens) {
        DB_EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                //删除所有中心的时间
                PeriodsDBDao.deleteAllProgramPeriodsByCenterId(centerId);
                //插入新的时间数组
                for (PeriodsBean bean : periodsBeens) {
                    PeriodsDBDao.insertProgromPortfolioPeriods(bean,centerId);
                }
            }
        });
    }

    @Override
    public void setLocalClassPortfolioPeriodActive(final String groupId, final String periodsId) {
        DB_EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                PeriodsDBDao.setClassPortfolioActived(groupId, periodsId);
                // Follows the same order as the program variant: the event comes after the update,
                // so class period listeners reload the changed rows.
                EventBustManager.post(new RefreshPeriodEvent(PortfolioType.CLASS_PORTFOLIO));
            }
        });
    }
}
