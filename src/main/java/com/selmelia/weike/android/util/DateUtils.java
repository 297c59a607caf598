package com.selmelia.weike.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static String date2String(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** A date of this year without its year, e.g. "03月05日"; other years keep it. */
    public static String date2ShortStringByYear(Date date) {
        boolean thisYear = date2String(date, "yyyy").equals(date2String(new Date(), "yyyy"));
        return date2String(date, thisYear ? "MM月dd日" : "yyyy年MM月dd日");
    }
}
