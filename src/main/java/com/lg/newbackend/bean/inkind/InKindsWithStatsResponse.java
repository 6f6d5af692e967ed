package com.lg.newbackend.bean.inkind;

import java.util.List;

/**
 * The in-kind entries of a child, with the child's parents and the totals: length in minutes and
 * value, shown when showValue is set.
 */
public class InKindsWithStatsResponse {
    private boolean showValue;
    private int length;
    private String value;
    private List<ReportsBean> reports;
    private ChildBean child;

    public boolean isShowValue() {
        return showValue;
    }

    public int getLength() {
        return length;
    }

    public String getValue() {
        return value;
    }

    public List<ReportsBean> getReports() {
        return reports;
    }

    public ChildBean getChild() {
        return child;
    }

    public static class ReportsBean extends IKInkindBean {
    }

    /**
     * The child of in-kind entries, with its parents; the other in-kind responses' ChildBean
     * extend it.
     */
    public static class ChildBean {
        private List<ParentsBean> parents;

        public List<ParentsBean> getParents() {
            return parents;
        }

        public static class ParentsBean {
            private String id;

            public String getId() {
                return id;
            }
        }
    }
}
