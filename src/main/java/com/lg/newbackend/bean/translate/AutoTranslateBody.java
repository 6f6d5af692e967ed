package com.lg.newbackend.bean.translate;

/**
 * Turns automatic translation of chat messages on or off for a user.
 */
public class AutoTranslateBody {
    private boolean open;
    private String userId;

    public AutoTranslateBody(boolean open, String userId) {
        this.open = open;
        this.userId = userId;
    }
}
