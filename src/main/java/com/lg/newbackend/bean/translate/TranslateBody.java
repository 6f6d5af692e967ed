package com.lg.newbackend.bean.translate;

import java.util.List;

/**
 * Asks the server to translate chat messages into a language; feature names where the messages
 * come from ("CHAT").
 */
public class TranslateBody {
    private String lang;
    private String feature;
    private List<TranslateMessageInfoBean> translateMessageInfo;

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public void setTranslateMessageInfo(List<TranslateMessageInfoBean> translateMessageInfo) {
        this.translateMessageInfo = translateMessageInfo;
    }

    /**
     * One message to translate, with its chat group, message id and the child it is about.
     */
    public static class TranslateMessageInfoBean {
        private String message;
        private String enrollmentId;
        private String messageGroupId;
        private String messageId;

        public void setMessage(String message) {
            this.message = message;
        }

        public void setEnrollmentId(String enrollmentId) {
            this.enrollmentId = enrollmentId;
        }

        public void setMessageGroupId(String messageGroupId) {
            this.messageGroupId = messageGroupId;
        }

        public void setMessageId(String messageId) {
            this.messageId = messageId;
        }
    }
}
