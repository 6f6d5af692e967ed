/*
 * Declares period storage and sync for child, class (group) and program (center) portfolios. Local
 * reads look up periods by group, center or child id. Network posts create periods and report the
 * resulting PeriodsBean through a listener. Marking a period active is split into separate local
 * and network methods for each portfolio kind.
 */
package com.lg.newbackend.model;

import com.lg.newbackend.bean.V2_5.PeriodsBean;
import com.lg.newbackend.bean.V2_5.RatingPeriodsBean;
import com.lg.newbackend.support.net.HttpRequestListener;
import com.lg.newbackend.support.net.NetRequestListener;

import java.util.List;

import retrofit2.Call;

public interface PeriodsModel {
    List<PeriodsBean> getChildGroupPortfolioPeriodsByGroupId(String group_id);

    List<PeriodsBean> getClassPortfolioPeriodsByGroupId(String group_id);

    List<PeriodsBean> getProgramPortfolioPeriodsByCenterId(String center_id);

    List<PeriodsBean> getChildPeriodsByChildId(String child_id);

    //Period Type= CHILD_PORTFOLIO 新增请求
    Call postChildPerios();

    Call postClassPeriodsClassPortfolio(PeriodsBean bean,
                                                                     NetRequestListener<PeriodsBean> listener);

    Call postProgramPeriodsClassPortfolio(PeriodsBean bean,
                                                                       NetRequestListener<PeriodsBean> listener);

    /**
     * The local setters need the owning center or group id as well as the period id to find the
     * stored periods.
     */
    void setLocalProgramPortfolioPeriodActive(String center_id, String period_id);
    void setLocalClassPortfolioPeriodActive(String group_id, String period_id);
    /**
     * The network counterparts take only the period id and report the updated PeriodsBean to the
     * listener.
     */
    Call setClassPortfolioPeriodsActiveToNet(String period_id,
                                             NetRequestListener<PeriodsBean> listener);
    Call setProgramPortfolioPeriodsActiveToNet(String period_id,
                                               NetRequestListener<PeriodsBean> listener);


    /**
     * Stores a program period list under its portfolio id, the same key that
     * getProgramPortfolioPeriodsFromNet takes.
     */
    void saveProgramPeriodsToLocal(String portfolio_id, List<PeriodsBean> bodyList);

    void saveGroupPeriodsToLocal(PeriodsBean bean);

    Call<List<PeriodsBean>> getProgramPortfolioPeriodsFromNet(String portfolio_id,
                                                        HttpRequestListener httpRequestListener);

    /**
     * Deletes take the whole current PeriodsBean and report through the untyped
     * HttpRequestListener rather than a NetRequestListener.
     */
    void deleteProgramPortfolio(final PeriodsBean currentPeriodsBean, HttpRequestListener httpRequestListener);
    void deleteClassPortfolio(final PeriodsBean currentPeriodsBean, HttpRequestListener httpRequestListener);


    /**
     * Unlike the other posts, this takes a raw NetRequestListener, so the result type is not fixed
     * by the signature.
     */
    Call postChildPeriodsInClassPortfolio(PeriodsBean bean,
                                                 NetRequestListener netRequestListener);

    //Rating
    void saveRatingPeriodsToLocal(String portfolio_id, RatingPeriodsBean bean);
}
