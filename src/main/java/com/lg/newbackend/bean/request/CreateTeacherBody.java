/*
 * Builds a request body in two steps: the constructor sets the required first and last name, then
 * setters fill the avatar, contact details, role and the center and class ids. Fields never set
 * stay null.
 */
package com.lg.newbackend.bean.request;

import java.util.List;

/**
 * Creates a teacher account in the current center and class.
 */
public class CreateTeacherBody {
    private String firstName;
    private String lastName;
    private String avatarId;
    private String email;
    private String phoneNumber;
    /**
     * Center and class ids are lists, so one teacher can be placed in several at once; the setters
     * store the lists as given, not copies.
     */
    private List<String> centerIds;
    private List<String> groupIds;
    private String role;

    public CreateTeacherBody(String firstName, String lastName) {
        this.firstName = firstName;
        this.lastName = lastName;
    }

    public void setAvatarId(String avatarId) {
        this.avatarId = avatarId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setCenterIds(List<String> centerIds) {
        this.centerIds = centerIds;
    }

    public void setGroupIds(List<String> groupIds) {
        this.groupIds = groupIds;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
