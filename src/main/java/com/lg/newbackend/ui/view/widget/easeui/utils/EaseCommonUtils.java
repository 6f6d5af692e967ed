package com.lg.newbackend.ui.view.widget.easeui.utils;

import android.content.Context;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.lg.newbackend.R;

/**
 * Message helpers of the chat screens.
 */
public class EaseCommonUtils {

    /**
     * The text of a text message, or a short label for any other kind (picture, voice, ...), as the
     * conversation list and the chat show it.
     */
    public static String getMessageDigest(EMMessage message, Context context) {
        if (message == null) {
            return "";
        }
        if (message.getType() == EMMessage.Type.TXT) {
            EMTextMessageBody body = (EMTextMessageBody) message.getBody();
            return body == null || body.getMessage() == null ? "" : body.getMessage();
        }
        return context.getString(R.string.message_media);
    }
}
