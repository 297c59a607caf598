/*
 * One named kind of irregular attendance, such as 迟到, with the day records it covers; filled from
 * JSON.
 */
package com.selmelia.weike.android.entity.attendance;

import java.util.List;

public class AttAbnormalInfo {
    private String name;
    private List<AttInfo> attInfos;

    public String getName() {
        return name;
    }

    public List<AttInfo> getAttInfos() {
        return attInfos;
    }
}
