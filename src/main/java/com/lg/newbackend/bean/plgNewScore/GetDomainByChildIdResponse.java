package com.lg.newbackend.bean.plgNewScore;

import java.util.List;

/**
 * The notes of a child per measure, and whether the child's scores are locked.
 */
public class GetDomainByChildIdResponse {
    private boolean lock;
    private List<DomainsBean> domains;

    public boolean isLock() {
        return lock;
    }

    public List<DomainsBean> getDomains() {
        return domains;
    }

    public static class DomainsBean {
        private String domainId;
        private List<String> noteIds;

        public String getDomainId() {
            return domainId;
        }

        public List<String> getNoteIds() {
            return noteIds;
        }
    }
}
