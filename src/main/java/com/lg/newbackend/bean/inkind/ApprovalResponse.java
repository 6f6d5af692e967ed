package com.lg.newbackend.bean.inkind;

import java.util.List;

/**
 * The answer to signing in-kind entries: a thank-you message for the approver and the totals as
 * key and value pairs (children, activities, total time and, when shown, total value).
 */
public class ApprovalResponse {
    private String avatarUrl;
    private String messageTitle;
    private String message;
    private String remind;
    private List<DataBean> data;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public String getMessage() {
        return message;
    }

    public String getRemind() {
        return remind;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
