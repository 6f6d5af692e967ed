/*
 * Carries one success flag that stays false until setIsSuccess(true) is called.
 */
package com.lg.newbackend.bean.event;

public class GetQRCodeResponse {
    private boolean isSuccess;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
