package com.selmelia.weike.android.activity.attendance;

import android.app.Activity;
import android.os.Bundle;

import com.selmelia.weike.android.util.DateUtils;

import java.util.Date;

/** The calendar of the month in extra "attTime", this month without it. */
public class AttendanceCalendarActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long time = getIntent().getLongExtra("attTime", System.currentTimeMillis());
        setTitle(DateUtils.date2String(new Date(time), "yyyy年MM月"));
    }
}
