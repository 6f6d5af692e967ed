/*
 * Wraps the list of parent invitations found under the key parentInvitations; the list stays null
 * until set.
 */
package com.lg.newbackend.bean;

import java.util.List;

public class ParInvitationsBean {
    private List<ParentInvitationsBean> parentInvitations;

    public List<ParentInvitationsBean> getParentInvitations() {
        return parentInvitations;
    }

    public void setParentInvitations(List<ParentInvitationsBean> parentInvitations) {
        this.parentInvitations = parentInvitations;
    }
}
