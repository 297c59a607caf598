/*
 * Logs at debug level only when BuildConfig.DEBUG is true, so release builds log nothing.
 */
package com.selmelia.weike.android.util;

import android.util.Log;

import com.selmelia.weike.android.BuildConfig;

public class LogUtils {
    public static void debug(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.d(tag, msg);
        }
    }
}
