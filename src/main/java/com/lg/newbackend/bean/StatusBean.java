/*
 * Holds one status flag, false until set.
 */
package com.lg.newbackend.bean;

public class StatusBean {
    boolean status;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
