/*
 * Empty class: no fields, methods or state of its own.
 */
package com.lg.newbackend.bean.event;

public class ViewOptions {
}
