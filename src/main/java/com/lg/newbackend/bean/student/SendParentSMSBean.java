/*
 * Holds the answer to sending parent invitations as a list of pairs, each linking one invitation
 * code to the phone number it went to; it has getters only.
 */
package com.lg.newbackend.bean.student;

import java.util.List;

/**
 * The invitation codes sent to parents, one per phone number.
 */
public class SendParentSMSBean {
    private List<InvitationCodesBean> invitationCodes;

    public List<InvitationCodesBean> getInvitationCodes() {
        return invitationCodes;
    }

    public static class InvitationCodesBean {
        private String invitationCode;
        private String phoneNumber;

        public String getInvitationCode() {
            return invitationCode;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }
    }
}
