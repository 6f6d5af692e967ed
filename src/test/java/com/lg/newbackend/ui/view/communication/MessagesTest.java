package com.lg.newbackend.ui.view.communication;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.communication.NomalConversation;
import com.lg.newbackend.ui.view.sign.HomeActivity;
import com.lg.newbackend.ui.view.sign.ScreenRunner;
import com.lg.newbackend.ui.view.widget.easeui.ChatActivity;
import com.lg.newbackend.ui.view.widget.easeui.utils.EaseCommonUtils;
import com.lg.newbackend.ui.view.widget.easeui.widget.EaseMessageListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * The messages tab of a class: the family of a child whose parents joined is listed (and found
 * again once a search is cleared); a message typed in its chat shows there and reaches the parent.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Before
    public void setUp() {
        ScreenRunner.serve("{\"accounts\":[{\"email\":\"teacher@example.com\",\"password\":\"secret1\",\"comm_open\":true}],"
                + "\"centers\":[{\"name\":\"Sunny Days\",\"classes\":[{\"name\":\"Butterflies\",\"children\":["
                + "{\"first_name\":\"Mia\",\"last_name\":\"Chen\",\"parents\":[{\"email\":\"pat@example.com\"}]},"
                + "{\"first_name\":\"Leo\",\"last_name\":\"Wu\"}]}]}]}");
    }

    @Test
    public void messageToAChildsFamilyShowsAndReachesTheParent() throws Exception {
        final HomeActivity home = ScreenRunner.openClass("Butterflies");
        home.findViewById(R.id.homescreen_radiogroup_communication).performClick();
        ScreenRunner.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return home.getCommunicationFreagment() != null && home.getCommunicationFreagment().getView() != null
                        && ((ListView) home.getCommunicationFreagment().getView().findViewById(R.id.list)).getCount() == 2;
            }
        });
        ListView conversations = (ListView) home.getCommunicationFreagment().getView().findViewById(R.id.list);
        EditText search = (EditText) home.getCommunicationFreagment().getView().findViewById(R.id.search_communication);
        search.setText("Leo");
        assertEquals(1, conversations.getCount());
        search.setText("");
        assertEquals(2, conversations.getCount());
        NomalConversation mia = (NomalConversation) conversations.getAdapter().getItem(1);
        assertEquals("Mia Chen", mia.getChildBean().getChildName());
        conversations.performItemClick(null, 1, 1);

        ChatActivity chat = ScreenRunner.start(ChatActivity.class, ScreenRunner.waitForNextActivity(home));
        ((EditText) chat.findViewById(R.id.edt_msg_content)).setText("See you tomorrow");
        chat.findViewById(R.id.img_send).performClick();

        EaseMessageListView messages = (EaseMessageListView) chat.findViewById(R.id.message_list);
        assertEquals(1, messages.getMessageCount());
        assertEquals("See you tomorrow", EaseCommonUtils.getMessageDigest(messages.getMessage(0), chat));
        String groupId = mia.getConversation().conversationId();
        EMClient.getInstance().logout(false);
        EMClient.getInstance().login(mia.getChildBean().getParents().get(0).getId().toLowerCase(), "secret2", null);
        EMConversation parentSide = EMClient.getInstance().chatManager().getConversation(groupId,
                EMConversation.EMConversationType.GroupChat, false);
        assertEquals(1, parentSide.getUnreadMsgCount());
    }
}
