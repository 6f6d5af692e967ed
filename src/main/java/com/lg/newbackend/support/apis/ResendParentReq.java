/*
 * Request body holding one entry per invitation to send again, each naming a student and a phone
 * number.
 */
package com.lg.newbackend.support.apis;

import java.util.List;

/**
 * Sends the invitation code of a child's parent again.
 */
public class ResendParentReq {
    private List<ParentInvitationsBean> parentInvitations;

    public void setParentInvitations(List<ParentInvitationsBean> parentInvitations) {
        this.parentInvitations = parentInvitations;
    }

    /**
     * One invitation: the student's id and the parent phone number it goes to.
     */
    public static class ParentInvitationsBean {
        private String studentId;
        private String phoneNumber;

        public void setStudentId(String studentId) {
            this.studentId = studentId;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }
    }
}
