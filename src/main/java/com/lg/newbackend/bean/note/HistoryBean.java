/*
 * Wraps a history text with the local time of the call and serialises both fields as JSON through
 * the shared Gson instance.
 */
package com.lg.newbackend.bean.note;

import android.util.Log;

import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.support.utility.GsonParseUtil;

public class HistoryBean {

    private String  updateTime;
    private String history;

    /** 生成带当前时间的历史记录 JSON 字符串 */
    public static String getHistoryBeanString(String history) {
        Log.d("TAG","需要拼接的传入参数为："+history);
        HistoryBean bean = new HistoryBean();
        // Fixed-width digits with millisecond precision and no separators, so these timestamps
        // sort correctly as plain text.
        bean.updateTime = DateAndTimeUtility.getLocalDate("yyyyMMddHHmmssSSS");
        bean.history = history;
        String log = GsonParseUtil.getGson().toJson(bean);
        Log.d("TAG","拼接的log内容为："+log);
        return log;
    }
}
