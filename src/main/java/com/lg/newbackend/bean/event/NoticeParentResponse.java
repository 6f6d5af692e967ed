package com.lg.newbackend.bean.event;

/**
 * The answer to an event reminder; the app reads nothing from it.
 */
public class NoticeParentResponse {
}
