/*
 * One day record: attendanceDate in epoch milliseconds, plus the weekday and time as ready display
 * text, such as 星期二 and 08:40.
 */
package com.selmelia.weike.android.entity.attendance;

public class AttInfo {
    private long attendanceDate;
    private String weekDayStr;
    private String timeStr;

    public long getAttendanceDate() {
        return attendanceDate;
    }

    public String getWeekDayStr() {
        return weekDayStr;
    }

    public String getTimeStr() {
        return timeStr;
    }
}
