package com.lg.newbackend.support.enums;

/**
 * The alias types of rating periods that the server names: class and program periods. Child
 * portfolio aliases carry other types, which sort after these.
 */
public enum AliasEnum {
    CLASS, PROGRAM;

    /**
     * The sort index of an alias type: the position of the matching constant (any case), or the
     * number of constants for a type that matches none, including null.
     */
    public static int getIndex(String type) {
        for (AliasEnum alias : values()) {
            if (alias.name().equalsIgnoreCase(type)) {
                return alias.ordinal();
            }
        }
        return values().length;
    }
}
