package com.lg.newbackend.support.enums;

/**
 * How a push message asks for attention: ALERT messages are listed in the message center, a
 * LOGOUT message signs the user out. The name is the attentionType string of the message.
 */
public enum MessageAttentionType {
    ALERT("ALERT"),
    LOGOUT("LOGOUT");

    private final String name;

    MessageAttentionType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
