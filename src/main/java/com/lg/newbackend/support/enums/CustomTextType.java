package com.lg.newbackend.support.enums;

/**
 * The type of a quick-reply entry.
 */
public enum CustomTextType {
    TEXT
}
