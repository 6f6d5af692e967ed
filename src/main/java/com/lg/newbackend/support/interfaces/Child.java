package com.lg.newbackend.support.interfaces;

/**
 * Lets list and detail views show a child by name, avatar and enrollment ID without knowing the
 * concrete type.
 */
public interface Child {
    /**
     *
     * @return Child's name
     */
    String getChildName();

    /**
     *
     * @return Child's Avatar Url
     */
    String getChildAvatar();

    /**
     *
     * @return Child's Enrollment ID
     */
    String getChildId();
}
