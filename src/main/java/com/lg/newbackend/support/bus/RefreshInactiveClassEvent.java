package com.lg.newbackend.support.bus;

/**
 * The inactive classes changed and must be loaded again.
 */
public class RefreshInactiveClassEvent {
}
