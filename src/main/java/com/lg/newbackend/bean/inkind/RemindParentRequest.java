package com.lg.newbackend.bean.inkind;

import java.util.ArrayList;
import java.util.List;

/**
 * Reminds the parents of the given children to enter in-kind activities.
 */
public class RemindParentRequest {
    private String content;
    private List<String> enrollmentIds = new ArrayList<>();

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getEnrollmentIds() {
        return enrollmentIds;
    }
}
