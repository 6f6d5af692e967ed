/*
 * Callback passing a PeriodsBean, delete and add flags, and day strings.
 */
package com.lg.newbackend.support.interfaces;

import com.lg.newbackend.bean.V2_5.PeriodsBean;

import java.util.List;

public interface OnPeriodsDateListener {
    void periodsDateListener(PeriodsBean bean, Boolean deletePeriod, Boolean addPeriod, List<String> daysArray);
}
