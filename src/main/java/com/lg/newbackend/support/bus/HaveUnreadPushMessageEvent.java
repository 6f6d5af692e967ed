package com.lg.newbackend.support.bus;

import com.lg.newbackend.bean.pushmessage.PushMessageBean;

import java.util.List;

/**
 * Carries the unread push messages, so the menus can show or hide their unread mark.
 */
public class HaveUnreadPushMessageEvent {
    private List<PushMessageBean> pushMessage;

    public HaveUnreadPushMessageEvent(List<PushMessageBean> pushMessage) {
        this.pushMessage = pushMessage;
    }

    public List<PushMessageBean> getPushMessage() {
        return pushMessage;
    }
}
