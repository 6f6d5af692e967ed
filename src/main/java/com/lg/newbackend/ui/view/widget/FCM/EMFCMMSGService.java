/*
 * Handles incoming Firebase Cloud Messaging messages by passing their data entries "msg", "ext"
 * and "chatPushModel" to the notifier from HyphnateHelper. When PropertyUtil.isCn() is true, it
 * first sets a launch flag in shared preferences.
 */
package com.lg.newbackend.ui.view.widget.FCM;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.learninggenie.publicmodel.utils.SharedPreferencesUtils;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.hyphnate.HyphnateHelper;
import com.lg.newbackend.support.utility.PropertyUtil;
import com.lg.newbackend.ui.view.sign.APPLaunchActivityLG;

public class EMFCMMSGService extends FirebaseMessagingService {
    
    private static final String TAG = EMFCMMSGService.class.getSimpleName();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        //如果你已经发送了Notification 消息,这段代码将不会被调用
        super.onMessageReceived(remoteMessage);
        // 当App被结束后 点击推送从新启动APP时 设置为true
        if (PropertyUtil.isCn()){
            SharedPreferencesUtils.putBoolean(GlobalApplication.getInstance().getApplicationContext(), APPLaunchActivityLG.IS_APP_KILLED,true);
        }
        Log.i("pushdebug","老师端收到 Google Fcm 推送");
        // Only messages with a data payload reach the notifier. A key that is absent comes back
        // from Map.get as null and is passed on as null.
        if (remoteMessage.getData().size() > 0) {
            HyphnateHelper.getInstance().getNotifier().onNewMsg2(remoteMessage.getData().get("msg"), remoteMessage.getData().get("ext"), remoteMessage.getData().get("chatPushModel"));
        }
    }
}
