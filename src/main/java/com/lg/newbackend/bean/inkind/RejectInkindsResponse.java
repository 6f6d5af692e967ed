package com.lg.newbackend.bean.inkind;

/**
 * The answer to rejecting in-kind entries; the app reads nothing from it.
 */
public class RejectInkindsResponse {
}
