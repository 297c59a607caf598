/*
 * One remark category with its count as text and an int flag; the test expects flag 1 to enable
 * its cell.
 */
package com.selmelia.weike.android.entity.attendance;

public class AttRemarkCount {
    private String name;
    private String numStr;
    private int flag;

    public String getName() {
        return name;
    }

    public String getNumStr() {
        return numStr;
    }

    public int getFlag() {
        return flag;
    }
}
