/*
 * Drives the messages tab of a class through real screens, with ScreenRunner serving one account
 * with communication on and two children. The first test filters and opens Mia's family chat,
 * sends a text, and then signs the chat client in as her parent to count the unread message. The
 * second sends a photo through the chat's selector and opens it large, then opens the member list.
 * The third adds a quick reply across an activity recreate. The shared helper waits until the
 * children are stored and the tab lists both families.
 */
package com.lg.newbackend.ui.view.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.communication.NomalConversation;
import com.lg.newbackend.bean.note.NotePicBean;
import com.lg.newbackend.bean.student.ChildBean;
import com.lg.newbackend.ui.view.sign.HomeActivity;
import com.lg.newbackend.ui.view.sign.ScreenRunner;
import com.lg.newbackend.ui.view.widget.easeui.ChatActivity;
import com.lg.newbackend.ui.view.widget.easeui.utils.EaseCommonUtils;
import com.lg.newbackend.ui.view.widget.easeui.widget.EaseMessageListView;

import net.arvin.selector.uis.SelectorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * The messages tab of a class: the family of a child whose parents joined is listed (and found
 * again once a search is cleared); a message typed in its chat shows there and reaches the parent;
 * a photo chosen in the chat shows there and opens large, and the bar lists the group's members;
 * a quick reply typed while the screen turns is still added.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Mia Chen has one parent with an email; Leo Wu has no parents. Both belong to the single
     * class Butterflies.
     */
    @Before
    public void setUp() {
        ScreenRunner.serve("{\"accounts\":[{\"email\":\"teacher@example.com\",\"password\":\"secret1\",\"comm_open\":true}],"
                + "\"centers\":[{\"name\":\"Sunny Days\",\"classes\":[{\"name\":\"Butterflies\",\"children\":["
                + "{\"first_name\":\"Mia\",\"last_name\":\"Chen\",\"parents\":[{\"email\":\"pat@example.com\"}]},"
                + "{\"first_name\":\"Leo\",\"last_name\":\"Wu\"}]}]}]}");
    }

    /** Opens the class's messages tab, once the children are stored, and waits for its two families. */
    private static ListView conversations(final HomeActivity home) throws Exception {
        ScreenRunner.waitForStoredChildren(2);
        home.findViewById(R.id.homescreen_radiogroup_communication).performClick();
        // The list is read only once the fragment, its view and exactly two rows, one per child,
        // all exist.
        ScreenRunner.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return home.getCommunicationFreagment() != null && home.getCommunicationFreagment().getView() != null
                        && ((ListView) home.getCommunicationFreagment().getView().findViewById(R.id.list)).getCount() == 2;
            }
        });
        return (ListView) home.getCommunicationFreagment().getView().findViewById(R.id.list);
    }

    @Test
    public void messageToAChildsFamilyShowsAndReachesTheParent() throws Exception {
        final HomeActivity home = ScreenRunner.openClass("Butterflies");
        ListView conversations = conversations(home);
        EditText search = (EditText) home.getCommunicationFreagment().getView().findViewById(R.id.search_communication);
        search.setText("Leo");
        // Typing "Leo" narrows the list to one row, and clearing the text brings both back.
        assertEquals(1, conversations.getCount());
        search.setText("");
        assertEquals(2, conversations.getCount());
        // Position 1 holds Mia's conversation here; the name check confirms this before the click
        // that opens it.
        NomalConversation mia = (NomalConversation) conversations.getAdapter().getItem(1);
        assertEquals("Mia Chen", mia.getChildBean().getChildName());
        conversations.performItemClick(null, 1, 1);

        // The click only records ChatActivity's intent, so the chat is started by hand.
        ChatActivity chat = ScreenRunner.start(ChatActivity.class, ScreenRunner.waitForNextActivity(home));
        ((EditText) chat.findViewById(R.id.edt_msg_content)).setText("See you tomorrow");
        chat.findViewById(R.id.img_send).performClick();

        EaseMessageListView messages = (EaseMessageListView) chat.findViewById(R.id.message_list);
        // After sending, the chat holds exactly one message, and its digest is the typed text.
        assertEquals(1, messages.getMessageCount());
        assertEquals("See you tomorrow", EaseCommonUtils.getMessageDigest(messages.getMessage(0), chat));
        // The group id is read before logging out. The chat client then signs in as the parent,
        // using the parent's id in lower case, and that group conversation must hold one unread
        // message.
        String groupId = mia.getConversation().conversationId();
        EMClient.getInstance().logout(false);
        EMClient.getInstance().login(mia.getChildBean().getParents().get(0).getId().toLowerCase(), "secret2", null);
        EMConversation parentSide = EMClient.getInstance().chatManager().getConversation(groupId,
                EMConversation.EMConversationType.GroupChat, false);
        assertEquals(1, parentSide.getUnreadMsgCount());
    }

    @Test
    public void photoChosenInTheChatShowsOpensLargeAndMembersAreListed() throws Exception {
        HomeActivity home = ScreenRunner.openClass("Butterflies");
        ListView conversations = conversations(home);
        conversations.performItemClick(null, 1, 1);
        ChatActivity chat = ScreenRunner.start(ChatActivity.class, ScreenRunner.waitForNextActivity(home));

        // "Choose photos" in the chat's "more" panel; the system's picker hands back a photo.
        File picked = new File(chat.getCacheDir(), "garden.png");
        // Writes a 40×30 PNG named garden.png into the chat's cache directory; it is the file the
        // picker hands back.
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The expand button opens the "more" panel; position 1 of its grid starts
        // SelectorActivity.
        chat.findViewById(R.id.img_expand).performClick();
        ((GridView) chat.findViewById(R.id.extend_menu)).performItemClick(null, 1, 1);
        Intent choose = ScreenRunner.waitForNextActivity(chat);
        SelectorActivity selector = ScreenRunner.start(SelectorActivity.class, choose);
        // The selector starts a further activity whose result is fed back with a file URI to the
        // PNG. The selector's own result is then fed into the chat, because Robolectric does not
        // pass results along.
        shadowOf(selector).receiveResult(shadowOf(selector).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        shadowOf(chat).receiveResult(choose, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());

        EaseMessageListView messages = (EaseMessageListView) chat.findViewById(R.id.message_list);
        // One image message appears, and the row the adapter builds for it holds a drawable.
        assertEquals(1, messages.getMessageCount());
        assertEquals(EMMessage.Type.IMAGE, messages.getMessage(0).getType());
        ImageView shown = (ImageView) messages.getAdapter().getView(0, null, messages).findViewById(R.id.ease_message_image);
        assertNotNull(shown.getDrawable());

        // Clicking row 0 records an intent for ImageViewPrewActivity with "photo" and "userInfo"
        // extras; the photo's local path ends in "_garden.png" and the child is Mia Chen.
        messages.performItemClick(null, 0, 0);
        Intent preview = ScreenRunner.waitForNextActivity(chat);
        assertEquals(ImageViewPrewActivity.class.getName(), preview.getComponent().getClassName());
        NotePicBean photo = preview.getParcelableExtra("photo");
        assertTrue(photo.getLocal_path().endsWith("_garden.png"));
        assertEquals("Mia Chen", ((ChildBean) preview.getParcelableExtra("userInfo")).getChildName());
        ImageViewPrewActivity large = ScreenRunner.start(ImageViewPrewActivity.class, preview);
        // For a photo the preview shows the image view and hides the video player.
        assertTrue(large.findViewById(R.id.vlif_image).isShown() && !large.findViewById(R.id.videoPlayer).isShown());

        shadowOf(chat).clickMenuItem(R.id.menu_group_member);
        GroupMemberActivity members = ScreenRunner.start(GroupMemberActivity.class, ScreenRunner.waitForNextActivity(chat));
        ScreenRunner.showing(members, "pat@example.com -Parent");
    }

    @Test
    public void aQuickReplyTypedWhileTheScreenTurnsIsAdded() throws Exception {
        // Signs in first, then builds the quick reply screen directly through Robolectric's setup.
        ScreenRunner.signInToClasses();
        ActivityController<EditQuickReplyActivity> replies = Robolectric.buildActivity(EditQuickReplyActivity.class, new Intent()).setup();
        shadowOf(replies.get()).clickMenuItem(R.id.menu_add);
        // The activity is destroyed and rebuilt after the add menu item is clicked. The test then
        // types into the latest dialog, confirms, and expects the reply in the rebuilt activity.
        replies.recreate();

        AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.edit_text)).setText("On my way");
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ScreenRunner.showing(replies.get(), "On my way");
    }
}
