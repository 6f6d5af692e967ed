package com.lg.newbackend.bean;

/**
 * The answer to a sign-out: status is true when the server ended the session.
 */
public class LogoutBean extends StatusBean {
}
