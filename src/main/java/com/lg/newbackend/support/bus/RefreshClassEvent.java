package com.lg.newbackend.support.bus;

/**
 * The classes must be loaded again.
 */
public class RefreshClassEvent {
}
