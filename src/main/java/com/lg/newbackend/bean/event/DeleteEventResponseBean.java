/*
 * Carries a delete result as a Boolean, so an absent value reads as null rather than false.
 */
package com.lg.newbackend.bean.event;

public class DeleteEventResponseBean {


   private Boolean isSuccess;

    public Boolean getSuccess() {
        return isSuccess;
    }

    public void setSuccess(Boolean success) {
        isSuccess = success;
    }
}
