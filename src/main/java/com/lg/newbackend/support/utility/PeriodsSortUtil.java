package com.lg.newbackend.support.utility;

import android.util.Log;

import com.lg.newbackend.bean.V2_5.PeriodsBean;

import java.util.Comparator;

/**
 * Sorts periods by start date, ascending.
 */
public class PeriodsSortUtil implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        // Any failure, such as a missing fromDate, is logged and periods without a fromDate are
        // placed after those with one.
        PeriodsBean bo1 = (PeriodsBean)o1;
        PeriodsBean bo2 = (PeriodsBean)o2;
        String temp = "";
        int result = 0;
        try {
            //直接比较起始日期，按时间升序排列
            result = bo1.getFromDate().compareTo(bo2.getFromDate());

        } catch (Exception e) {
            temp = "评分周期排序出错，错误信息为：" +e.getMessage();
            Log.e("TAG",temp);
            result = (bo1 == null || bo1.getFromDate() == null ? 1 : 0)
                    - (bo2 == null || bo2.getFromDate() == null ? 1 : 0);
        }
        return result;
    }
}
