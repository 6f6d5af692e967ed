/*
 * Declares the empty UpdateAppHelper class; it holds no members.
 */
package com.lg.newbackend.support.helper;

public class UpdateAppHelper {
}
