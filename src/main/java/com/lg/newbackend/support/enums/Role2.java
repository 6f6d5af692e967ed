package com.lg.newbackend.support.enums;

/**
 * The second role of a user, matched by name (any case) against the server's role2 string. The
 * value is the rank used to sort contacts: agency owner first, then admins, teachers, parents, and
 * users without a role last.
 */
public enum Role2 {
    AGENCY_OWNER(1),
    AGENCY_ADMIN(2),
    SITE_ADMIN(3),
    COLLABORATOR(4),
    TEACHING_ASSISTANT(5),
    PARENT(6),
    NON(7);

    private final int value;

    Role2(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
