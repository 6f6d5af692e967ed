/*
 * Request body assembled step by step: set the enrollment and group ids, then add to the list
 * returned by getInkinds one InkindsBean per rejected entry, holding the entry id and the reason
 * as approveDescription.
 */
package com.lg.newbackend.bean.inkind;

import java.util.ArrayList;
import java.util.List;

/**
 * Rejects in-kind entries of a child in a class, each with its reason.
 */
public class RejectRequest {
    private String enrollmentId;
    private String groupId;
    /**
     * Starts empty and has no setter, so entries can only be added through getInkinds; a request
     * with nothing added carries an empty list.
     */
    private List<InkindsBean> inkinds = new ArrayList<>();

    public void setEnrollmentId(String enrollmentId) {
        this.enrollmentId = enrollmentId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public List<InkindsBean> getInkinds() {
        return inkinds;
    }

    public static class InkindsBean {
        private String id;
        private String approveDescription;

        public void setId(String id) {
            this.id = id;
        }

        public void setApproveDescription(String approveDescription) {
            this.approveDescription = approveDescription;
        }
    }
}
