package com.lg.newbackend.support.apis;

/**
 * The answer to sending an invitation again; the app reads nothing from it.
 */
public class ResendParentRes {
}
