package com.lg.newbackend.support.enums;

/**
 * The account role. The names are the lower-cased role strings of the server, which AccountBean
 * reads through valueOf; mowner is shown as owner.
 */
public enum Role {
    owner, mowner, collaborator, parent
}
