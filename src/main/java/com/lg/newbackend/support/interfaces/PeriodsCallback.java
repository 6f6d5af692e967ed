/*
 * Results of period requests: templates return only a success flag, two overloads deliver rating
 * periods or a period list, and update, add and delete return the affected period's data.
 */
package com.lg.newbackend.support.interfaces;

import com.lg.newbackend.bean.V2_5.PeriodsBean;
import com.lg.newbackend.bean.V2_5.RatingPeriodsBean;

import java.util.List;

public interface PeriodsCallback {
    void onGetTemplatesSuccess(boolean success);
    void onGetSuccess(RatingPeriodsBean bean);
    void onGetSuccess(List<PeriodsBean> periods);
    void onUpdateSuccess(String period_id, String template_id, String name, String start_day);
    void onAddSuccess(PeriodsBean bean);
    void onDeleteSuccess(String periodId);
}
