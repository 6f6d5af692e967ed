package com.lg.newbackend.bean.inkind;

/**
 * An ignored in-kind entry.
 */
public class IKIgnoredInkindBean extends IKInkindBean {
}
