package com.lg.newbackend.bean;

/**
 * The address of a child's assessment report page and the child it is for.
 */
public class HtmlBean {
    private String url;
    private ChildBean child;

    public String getUrl() {
        return url;
    }

    public ChildBean getChild() {
        return child;
    }

    public static class ChildBean {
        private String displayName;

        public String getDisplayName() {
            return displayName;
        }
    }
}
