/*
 * Holds the list of notification types as received, each type made of plain strings with getters
 * only, so nothing here changes once it is filled.
 */
package com.lg.newbackend.bean.pushmessage;

import java.util.List;

/**
 * The notification types of the user, each with its unread count.
 */
public class MessageTypeBean {
    private List<MessageTypesBean> messageTypes;

    public List<MessageTypesBean> getMessageTypes() {
        return messageTypes;
    }

    public static class MessageTypesBean {
        private String type;
        private String name;
        private String description;
        private String imgUrl;
        /**
         * The unread count and the last send time are kept as text; a caller that needs a number
         * or a date must parse it itself.
         */
        private String unreadCount;
        private String lastSendAtLocal;

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getUnreadCount() {
            return unreadCount;
        }

        public String getLastSendAtLocal() {
            return lastSendAtLocal;
        }
    }
}
