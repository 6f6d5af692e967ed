package com.lg.newbackend.support.bus;

/**
 * The class list changed; class lists reload.
 */
public class ClassAdapterEvent {
}
