/*
 * Holds a compile-time feature switch, set off, read as a constant.
 */
package com.lg.newbackend.global;

public class DynamicFunctionConfig {
	public static final boolean isReportAndObservationRelativedWithStatus = false;
}
