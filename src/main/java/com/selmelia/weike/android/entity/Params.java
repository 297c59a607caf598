/*
 * One argument for BaseHttpTask, holding a string or a map depending on the constructor used; the
 * other getter then returns null.
 */
package com.selmelia.weike.android.entity;

import java.util.Map;

public class Params {
    private String strParam;
    private Map<String, String> mapParam;

    public Params(String strParam) {
        this.strParam = strParam;
    }

    public Params(Map<String, String> mapParam) {
        this.mapParam = mapParam;
    }

    public String getStrParam() {
        return strParam;
    }

    public Map<String, String> getMapParam() {
        return mapParam;
    }
}
