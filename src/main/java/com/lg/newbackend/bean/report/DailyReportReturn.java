/*
 * Report summary fields: creation time, status, name and notes count.
 */
package com.lg.newbackend.bean.report;

public class DailyReportReturn {
    private String create_at;
    private int currentStatus;
    private String name;
    private int notes_count;
}
