/*
 * Built the same way as RejectRequest: set the enrollment and group ids, then add to the list from
 * getInkinds one InkindsBean per entry, each holding the entry id and its approveStatus string.
 */
package com.lg.newbackend.bean.inkind;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets the approve status ("APPROVED" or "IGNORE") of in-kind entries of a child in a class.
 */
public class SetDraftRequest {
    private String enrollmentId;
    private String groupId;
    /**
     * Starts empty and has no setter, so entries are added only through getInkinds.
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
        private String approveStatus;

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Accepts any string; this class does not enforce the allowed values.
         */
        public void setApproveStatus(String approveStatus) {
            this.approveStatus = approveStatus;
        }
    }
}
