/*
 * One ring category parsed from JSON: its name, its count already as display text, and its share
 * as a whole-number percent.
 */
package com.selmelia.weike.android.entity.attendance;

public class AttCount {
    private String name;
    private String numStr;
    private int percentageInt;

    public String getName() {
        return name;
    }

    public String getNumStr() {
        return numStr;
    }

    public int getPercentageInt() {
        return percentageInt;
    }
}
