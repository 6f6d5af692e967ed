package com.lg.newbackend.bean;

/**
 * The body of the push-message callback; it carries no fields.
 */
public class MessageCallbackBean {
}
