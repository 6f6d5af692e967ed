package com.lg.newbackend.support.bus;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts app events on the default EventBus.
 */
public class EventBustManager {

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
