package com.lg.newbackend.support.utility;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * The type Pending util.
 */
public class PendingUtil {

    /**
     * 创建PendingIntent
     *
     * @param context the context
     * @param requestCode the requestCode
     * @param action      the action
     * @return the pending intent
     */
    static public PendingIntent createBroadcastPI(Context context, int requestCode, String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        // Flags are 0, so a PendingIntent built again with the same action and requestCode matches
        // the earlier one. This is what lets cancel work without keeping a reference.
        return PendingIntent.getBroadcast(context, requestCode, intent, 0);
    }

    /**
     * 注册PendingIntent
     *
     * @param context     the context
     * @param pi_request_code   PendingIntent requestCode
     * @param receiver_action   PendingIntent Receiver_Action
     * @param hours       触发的时间（毫秒）
     */
    static public void registeAlarmPI(Context context, int pi_request_code, String receiver_action, long hours) {
        // "hours" is an absolute wall-clock time in milliseconds, because of RTC. RTC does not
        // wake the device. Cancelling first leaves at most one alarm per action and request code.
        PendingIntent pendingIntent = createBroadcastPI(context, pi_request_code, receiver_action);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        alarmManager.set(AlarmManager.RTC, hours, pendingIntent);
    }

    /**
     * 取消AlarmPI定时服务
     *
     * @param context              the context
     * @param requestCode the requestCode
     * @param receiver_action      the receiver action
     */
    public static void cancelAlarmPI(Context context, int requestCode, String receiver_action) {
        PendingIntent pendingIntent = createBroadcastPI(context, requestCode, receiver_action);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Returns the time of the next day at 00:00:00
     *
     * @return the pending intent time
     */
    public static long getPendingIntentTime() {
        // Midnight in the default zone. Milliseconds are not cleared, so the result keeps the
        // current millisecond fraction, as in 00:00:00.xxx.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTimeInMillis();
    }
}
