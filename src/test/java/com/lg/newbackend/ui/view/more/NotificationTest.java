/*
 * Drives the notification screens under Robolectric against the data handed to ScreenRunner.serve:
 * the type list, one type's message list, and then either the detail screen or an intent for the
 * web view. Each test signs in before it opens a screen. A screen is started by hand from the
 * intent its predecessor launched, and the test hands results back itself with receiveResult.
 * setUp serves one account with one agency message and one class, and a test that needs other data
 * serves again before signing in.
 */
package com.lg.newbackend.ui.view.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.widget.ListView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.pushmessage.MessageTypeBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.ui.view.sign.ScreenRunner;
import com.lg.newbackend.ui.view.sign.WebViewActivity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The agency's messages (the menu's notification row): the types, a type's messages, and a message
 * read, which the server keeps; an HTML message opens in the web view.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    /**
     * Runs before each test and serves one account holding a single plain agency message, so the
     * agency type starts with exactly one unread message.
     */
    @Before
    public void setUp() {
        ScreenRunner.serve("{\"accounts\":[{\"email\":\"teacher@example.com\",\"password\":\"secret1\",\"messages\":["
                + "{\"type\":\"AGENCY_MSG\",\"sender\":\"Office\",\"subject\":\"Picture day\",\"content\":\"Picture day is Friday.\"}]}],"
                + "\"centers\":[{\"name\":\"Sunny Days\",\"classes\":[{\"name\":\"Butterflies\"}]}]}");
    }

    /**
     * The list view sits inside the pull_refresh_list container, so it is looked up by
     * android.R.id.list within that container rather than from the activity's root.
     */
    private static ListView list(android.app.Activity activity) {
        return (ListView) activity.findViewById(R.id.pull_refresh_list).findViewById(android.R.id.list);
    }

    @Test
    public void aMessageReadIsNoLongerUnread() throws Exception {
        ScreenRunner.signInToClasses();
        // The menu's notification row starts this screen (the cn build hides the row).
        NotificationTypeActivity types = ScreenRunner.start(NotificationTypeActivity.class, new Intent());
        // Both the type list and its items load asynchronously, so the test reads items only once
        // the agency label has been drawn.
        ScreenRunner.waitUntil(() -> ScreenRunner.findText(list(types), "Agency messages") != null);
        // The test treats position 1 as the agency type, and the click below uses that same
        // position.
        MessageTypeBean.MessageTypesBean agency = (MessageTypeBean.MessageTypesBean) list(types).getItemAtPosition(1);
        // The unread count is a string, and "1" matches the single message served in setUp.
        assertEquals("1", agency.getUnreadCount());
        // No child view is passed, so the activity sees only position 1 and id 1.
        list(types).performItemClick(null, 1, 1);

        // This intent is kept because receiveResult further down must be given the same intent
        // that started the message list.
        Intent listIntent = ScreenRunner.waitForNextActivity(types);
        NotificationListActivity messages = ScreenRunner.start(NotificationListActivity.class, listIntent);
        ScreenRunner.waitUntil(() -> ScreenRunner.findText(list(messages), "Office") != null);
        // Here the row view at position 1 is passed along with the position, unlike the click on
        // the type list.
        list(messages).performItemClick(list(messages).getChildAt(1), 1, 1);
        NotificationSettingDetailActivity detail = ScreenRunner.start(NotificationSettingDetailActivity.class,
                ScreenRunner.waitForNextActivity(messages));
        // The message body is searched for across the detail screen's whole view tree, reached
        // through the root view of the detail text view.
        ScreenRunner.waitUntil(() -> ScreenRunner.findText(detail.findViewById(R.id.tv_notification_detail).getRootView(),
                "Picture day is Friday.") != null);

        // Pressing back on the message list sets its result code, which the next line hands to the
        // type list by hand.
        messages.findViewById(R.id.imv_act_top_back).performClick();
        // Robolectric does not carry results between activities built separately, so without this
        // call the type list would never see the list screen close.
        shadowOf(types).receiveResult(listIntent, shadowOf(messages).getResultCode(), null);
        // The count must drop from "1" to "0" once the result arrives, which shows the read was
        // kept rather than only shown.
        ScreenRunner.waitUntil(() -> "0".equals(((MessageTypeBean.MessageTypesBean) list(types).getItemAtPosition(1)).getUnreadCount()));
    }

    @Test
    public void anHtmlMessageOpensInTheWebView() throws Exception {
        // Replaces setUp's data before signing in, so this account's only message is an HTML one.
        ScreenRunner.serve("{\"accounts\":[{\"email\":\"teacher@example.com\",\"password\":\"secret1\",\"messages\":["
                + "{\"type\":\"AGENCY_MSG\",\"sender\":\"Office\",\"subject\":\"Holiday hours\",\"contentType\":\"HTML\","
                + "\"content\":\"<p>We close at <b>3 pm</b>.</p>\"}]}],"
                + "\"centers\":[{\"name\":\"Sunny Days\",\"classes\":[{\"name\":\"Butterflies\"}]}]}");
        ScreenRunner.signInToClasses();
        NotificationTypeActivity types = ScreenRunner.start(NotificationTypeActivity.class, new Intent());
        ScreenRunner.waitUntil(() -> ScreenRunner.findText(list(types), "Agency messages") != null);
        list(types).performItemClick(null, 1, 1);
        NotificationListActivity messages = ScreenRunner.start(NotificationListActivity.class, ScreenRunner.waitForNextActivity(types));
        // The list shows the message with its tags stripped, so the text searched for has no
        // markup.
        ScreenRunner.waitUntil(() -> ScreenRunner.findText(list(messages), "We close at 3 pm.") != null);
        list(messages).performItemClick(list(messages).getChildAt(1), 1, 1);

        Intent web = ScreenRunner.waitForNextActivity(messages);
        // An HTML message opens WebViewActivity2 instead of the detail activity used for plain
        // text.
        assertEquals(WebViewActivity2.class.getName(), web.getComponent().getClassName());
        // The raw HTML, tags included, is passed unchanged in the "htmlData" extra.
        assertEquals("<p>We close at <b>3 pm</b>.</p>", web.getStringExtra("htmlData"));
    }

    @Test
    public void backFromAMessageOpenedAfterTheAppWasHiddenKeepsTheClassListBelow() throws Exception {
        // The system trims memory when the user leaves the app; the screens opened afterwards still count.
        GlobalApplication.getInstance().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        // Signing in comes after the trim, so the screens that follow are all opened after the app
        // was hidden.
        ScreenRunner.signInToClasses();
        // The detail screen is started directly with only a "content" extra, without passing
        // through the type or message lists.
        NotificationSettingDetailActivity detail = ScreenRunner.start(NotificationSettingDetailActivity.class,
                new Intent().putExtra("content", "Picture day is Friday."));
        detail.onBackPressed();
        // Back must only finish the detail screen; any newly started activity here would replace
        // the class list left below it.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
