/*
 * The resultData of one statistics reply, parsed into private fields. currDate is epoch
 * milliseconds within the month shown, buttonShow decides in the test whether the title opens the
 * teacher popup, and the three lists fill the rings, the remark grid and the irregularity
 * sections.
 */
package com.selmelia.weike.android.entity.attendance;

import java.util.List;

public class AttendanceStatistics {
    private long currDate;
    private boolean buttonShow;
    private String groupName;
    private List<AttCount> attCounts;
    private List<AttRemarkCount> attRemarkCounts;
    private List<AttAbnormalInfo> attAbnormalInfos;

    public long getCurrDate() {
        return currDate;
    }

    public boolean isButtonShow() {
        return buttonShow;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<AttCount> getAttCounts() {
        return attCounts;
    }

    public List<AttRemarkCount> getAttRemarkCounts() {
        return attRemarkCounts;
    }

    public List<AttAbnormalInfo> getAttAbnormalInfos() {
        return attAbnormalInfos;
    }
}
