/*
 * Holds string constants shared across the app: a name for stored preferences, a log tag, and two
 * key strings.
 */
package com.lg.newbackend.framework.common;

public class Constant {
    /**
     * SP的NAME值
     */
    public static String SP_NAME = "spLearning";

    /**
     * 系统日志tag
     */
    public static String SYSTEM_LOG_TAG = "learninggenie";

    /**
     * The two keys are used as a pair, with the second holding a time, judged by its value.
     */
    public static String FRIST_START_IN_KIND = "fristStartInKind3";
    public static String FRIST_START_IN_KIND_TIME = "fristStartInKindTime3";



}
