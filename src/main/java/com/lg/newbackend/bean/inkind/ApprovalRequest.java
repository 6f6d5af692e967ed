/*
 * Mutable holder for three request values, a signature id, a group id and a remember-signature
 * flag, that are only stored and returned by paired getters and setters with no validation.
 */
package com.lg.newbackend.bean.inkind;

public class ApprovalRequest {

    private String approveSignatureId;

    private String groupId;

    /**
     * A primitive boolean, so it reads false until setRememberSignature is called.
     */
    private boolean rememberSignature;

    public String getApproveSignatureId() {
        return approveSignatureId;
    }

    public void setApproveSignatureId(String approveSignatureId) {
        this.approveSignatureId = approveSignatureId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public boolean isRememberSignature() {
        return rememberSignature;
    }

    public void setRememberSignature(boolean rememberSignature) {
        this.rememberSignature = rememberSignature;
    }

}
