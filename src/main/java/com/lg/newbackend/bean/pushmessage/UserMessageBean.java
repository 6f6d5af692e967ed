/*
 * Wraps one list of notifications. Each entry is read-only except for its read flag, and its
 * attachments are MessageMediaBean objects, which can be passed on alone through a Parcel.
 */
package com.lg.newbackend.bean.pushmessage;

import java.util.List;

/**
 * A page of the user's notifications of one type, newest first.
 */
public class UserMessageBean {
    private List<UserMessagesBean> userMessages;

    public List<UserMessagesBean> getUserMessages() {
        return userMessages;
    }

    /**
     * One notification: sender, subject, summary and content (plain text or html, as contentType
     * says), with its attachments.
     */
    public static class UserMessagesBean {
        private String id;
        private String senderName;
        private String iconUrl;
        private String subject;
        private String summary;
        /**
         * How content is shown depends on contentType; this class does not check that the two
         * agree.
         */
        private String content;
        private String contentType;
        private String strReceiveAtLocal;
        /**
         * The only field with a setter, so the read state can be flipped locally without
         * rebuilding the entry.
         */
        private boolean isRead;
        private List<MessageMediaBean> messageMedia;

        public boolean isIsRead() {
            return isRead;
        }

        public void setIsRead(boolean isRead) {
            this.isRead = isRead;
        }

        public String getId() {
            return id;
        }

        public String getSenderName() {
            return senderName;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getSubject() {
            return subject;
        }

        public String getSummary() {
            return summary;
        }

        public String getContent() {
            return content;
        }

        public String getContentType() {
            return contentType;
        }

        public String getStrReceiveAtLocal() {
            return strReceiveAtLocal;
        }

        /**
         * Returns the list it holds, not a copy, so changes made through it change this entry.
         */
        public List<MessageMediaBean> getMessageMedia() {
            return messageMedia;
        }
    }
}
