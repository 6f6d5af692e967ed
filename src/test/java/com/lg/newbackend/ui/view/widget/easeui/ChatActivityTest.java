package com.lg.newbackend.ui.view.widget.easeui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.lg.newbackend.R;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.ui.view.widget.easeui.utils.EaseCommonUtils;
import com.lg.newbackend.ui.view.widget.easeui.widget.EaseMessageListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A message typed in a family's chat is sent to the family's group and shows in the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @Test
    public void messageTypedInAFamilyChatReachesTheFamilyAndShows() throws Exception {
        EMClient client = EMClient.getInstance();
        client.logout(false);
        client.login("teacher9", "secret9", null);
        EMGroup family = client.groupManager().createGroup("Mia's family", "", new String[]{"parent9"}, "", null);

        Intent intent = new Intent(GlobalApplication.getInstance(), ChatActivity.class);
        intent.putExtra("userId", family.getGroupId());
        intent.putExtra("chatType", 2);
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.edt_msg_content)).setText("See you tomorrow");
        activity.findViewById(R.id.img_send).performClick();

        EaseMessageListView messages = (EaseMessageListView) activity.findViewById(R.id.message_list);
        assertEquals(1, messages.getMessageCount());
        assertEquals("See you tomorrow", EaseCommonUtils.getMessageDigest(messages.getMessage(0), activity));

        client.logout(false);
        client.login("parent9", "secret9", null);
        EMConversation parentSide = client.chatManager().getConversation(family.getGroupId(),
                EMConversation.EMConversationType.GroupChat, false);
        assertEquals(1, parentSide.getUnreadMsgCount());
    }
}
