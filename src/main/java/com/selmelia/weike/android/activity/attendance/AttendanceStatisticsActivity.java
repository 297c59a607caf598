/*
 * Shows the attendance statistics fragment as the screen's whole content.
 */
package com.selmelia.weike.android.activity.attendance;

import android.app.Activity;
import android.os.Bundle;

import com.selmelia.weike.android.attendancefragment.AttendanceStatisticsFragment;

public class AttendanceStatisticsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(android.R.id.content, new AttendanceStatisticsFragment()).commit();
        }
    }
}
