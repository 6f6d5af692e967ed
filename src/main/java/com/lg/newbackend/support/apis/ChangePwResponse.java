package com.lg.newbackend.support.apis;

/**
 * The answer to a password change by phone; the app reads nothing from it.
 */
public class ChangePwResponse {
}
