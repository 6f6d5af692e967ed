/*
 * Exposes a signature's id and image url through getters only; both stay null when absent.
 */
package com.lg.newbackend.bean.inkind;

/**
 * The approver's saved signature, if any.
 */
public class GetSignatireResponse {
    private String signatureId;
    private String signatureUrl;

    public String getSignatureId() {
        return signatureId;
    }

    public String getSignatureUrl() {
        return signatureUrl;
    }
}
