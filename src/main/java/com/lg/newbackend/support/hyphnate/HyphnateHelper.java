package com.lg.newbackend.support.hyphnate;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.learninggenie.publicmodel.utils.SharedPreferencesUtils;
import com.lg.newbackend.framework.utils.LoginStateUtils;
import com.lg.newbackend.support.utility.PropertyUtil;
import com.lg.newbackend.ui.view.communication.ImForceOfflineActivity;

import org.json.JSONObject;

/**
 * 环信（IM）的初始化、消息通知和账号冲突处理
 */
public class HyphnateHelper {

    private static final String TAG = "HyphnateHelper";

    private static HyphnateHelper instance;
    private Context appContext;
    private Notifier notifier;

    private HyphnateHelper() {
    }

    public static synchronized HyphnateHelper getInstance() {
        if (instance == null) {
            instance = new HyphnateHelper();
        }
        return instance;
    }

    /**
     * Sets the IM client to the app key the last sign-in stored ("hyphnateAppKey"), or else the
     * one of the settings file, and prepares the notifier.
     */
    public void init(Context context) {
        appContext = context.getApplicationContext();
        notifier = new Notifier(appContext);
        String appKey = SharedPreferencesUtils.getString(appContext, "hyphnateAppKey", "");
        if (TextUtils.isEmpty(appKey)) {
            appKey = PropertyUtil.getHyphenateAppKey();
        }
        if (!TextUtils.isEmpty(appKey)) {
            try {
                EMClient.getInstance().changeAppkey(appKey);
            } catch (HyphenateException e) {
                Log.e(TAG, "change app key failed", e);
            }
        }
    }

    public Notifier getNotifier() {
        return notifier;
    }

    /**
     * The server no longer accepts the signed-in account's token (a 401 answer): the force-offline
     * screen is opened, from which the user signs in to chat again or leaves. Without a signed-in
     * account there is nothing to take offline.
     */
    public void onConnectionConflict() {
        if (appContext == null || !LoginStateUtils.appIsLogin(appContext)) {
            return;
        }
        Intent intent = new Intent(appContext, ImForceOfflineActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        appContext.startActivity(intent);
    }

    /**
     * 新消息的通知栏提示
     * Chat messages pushed while the app is not in front are shown as one notification that
     * counts them; opening the app clears it (reset).
     */
    public static class Notifier {
        private static final int NOTIFY_ID = 0x1001;
        private static final String CHANNEL_ID = "chat_message";
        private final Context context;
        private final NotificationManager manager;
        private int newMsgCount;

        Notifier(Context context) {
            this.context = context;
            manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        /**
         * @param msg           the message text of the push
         * @param ext           the push's extension JSON; its "nick" or "from" names the sender
         * @param chatPushModel the conversation the push belongs to (not needed to notify)
         */
        public void onNewMsg2(String msg, String ext, String chatPushModel) {
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            newMsgCount++;
            String title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
            String sender = getSender(ext);
            String text = TextUtils.isEmpty(sender) ? msg : sender + ": " + msg;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
            }
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setNumber(newMsgCount)
                    .setTicker(text)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true);
            if (launch != null) {
                builder.setContentIntent(PendingIntent.getActivity(context, NOTIFY_ID, launch,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            }
            manager.notify(NOTIFY_ID, builder.build());
        }

        /**
         * Clears the count and takes the notification away.
         */
        public void reset() {
            newMsgCount = 0;
            manager.cancel(NOTIFY_ID);
        }

        private static String getSender(String ext) {
            if (TextUtils.isEmpty(ext)) {
                return null;
            }
            try {
                JSONObject json = new JSONObject(ext);
                String nick = json.optString("nick");
                return TextUtils.isEmpty(nick) ? json.optString("from") : nick;
            } catch (Exception e) {
                Log.w(TAG, "ext is not JSON: " + ext);
                return null;
            }
        }
    }
}
