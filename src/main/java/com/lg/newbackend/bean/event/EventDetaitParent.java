/*
 * Declares an empty class with no fields or methods, so it carries no data.
 */
package com.lg.newbackend.bean.event;

public class EventDetaitParent {
}
