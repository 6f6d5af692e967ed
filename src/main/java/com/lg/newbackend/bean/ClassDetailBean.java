package com.lg.newbackend.bean;

/**
 * The activity that a class report was made from, with the domain it observes.
 */
public class ClassDetailBean {
    private ActivityBean activity;
    private String domainName;
    private String domainAbbr;

    public ActivityBean getActivity() {
        return activity;
    }

    public String getDomainName() {
        return domainName;
    }

    public String getDomainAbbr() {
        return domainAbbr;
    }

    public static class ActivityBean {
        private String title;
        private String illustration;

        public String getTitle() {
            return title;
        }

        public String getIllustration() {
            return illustration;
        }
    }
}
