package com.lg.newbackend.ui.view.sign;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.learninggenie.publicmodel.utils.SharedPreferencesUtils;

/**
 * Launch screen of the region that is not cn. When the app was started again from a chat
 * notification (the push service marks the app as killed), the chat partner and type that the
 * notification carries are kept, so that ClassesActivity opens that chat once it is up.
 */
public class APPLaunchActivityLG extends APPLaunchActivity {

    public static final String IS_APP_KILLED = "isAppKilled";
    public static final String OFF_LINE_USER_ID = "offLineUserId";
    public static final String COFF_LINE_HATTYPE = "offLineChatType";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        saveOffLineChat(getIntent());
    }

    private void saveOffLineChat(Intent intent) {
        if (intent == null || !SharedPreferencesUtils.getBoolean(this, IS_APP_KILLED)) {
            return;
        }
        String userId = intent.getStringExtra("userId");
        if (TextUtils.isEmpty(userId)) {
            // Nothing to open: the flag is cleared so ClassesActivity does not open an empty chat.
            SharedPreferencesUtils.putBoolean(this, IS_APP_KILLED, false);
            return;
        }
        SharedPreferencesUtils.putString(this, OFF_LINE_USER_ID, userId);
        SharedPreferencesUtils.putString(this, COFF_LINE_HATTYPE, intent.getStringExtra("chatType"));
    }
}
