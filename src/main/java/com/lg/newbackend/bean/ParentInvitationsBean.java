package com.lg.newbackend.bean;

/**
 * One invitation for a child's parent, sent to a phone number.
 */
public class ParentInvitationsBean {
    private String studentId;
    private String phoneNumber;

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
