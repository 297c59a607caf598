/*
 * Titles the screen with the day in the long extra "time", in milliseconds, formatted as year,
 * month and day; without the extra it shows the date of time 0.
 */
package com.selmelia.weike.android.activity.attendance;

import android.app.Activity;
import android.os.Bundle;

import com.selmelia.weike.android.util.DateUtils;

import java.util.Date;

public class AttendanceDetailActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long time = getIntent().getLongExtra("time", 0);
        setTitle(DateUtils.date2String(new Date(time), "yyyy年MM月dd日"));
    }
}
