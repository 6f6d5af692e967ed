/*
 * View contract for a conversation list: it takes the initial list, refresh and HTTP loading
 * signals, and unread rooms for a class bar. It also exposes its hosting BaseActivity and can
 * enable or disable option items.
 */
package com.lg.newbackend.support.communication.viewfeatures;

import com.lg.newbackend.bean.V2_5.RoomBean;
import com.lg.newbackend.bean.communication.NomalConversation;
import com.lg.newbackend.ui.view.sign.BaseActivity;

import java.util.List;

public interface ConversationView extends MvpView {
    void initView(List<NomalConversation> list);

    void refresh();

    void handleRereshMessage(final boolean isForceRefresh);

    void onHttpRequestStart();

    void onHttpRequestFinish();

    void refreshClassBarUnread(List<RoomBean> roomBeans);

    void onStartRefresh();

    void onStopRefresh();

    BaseActivity getBaseActivity();

    void setOptionsItemClickable(boolean clickable);
}
