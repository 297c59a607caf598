/*
 * Turns resultData into an entity; BaseHttpTask calls it on its background thread, only for
 * successful replies.
 */
package com.selmelia.weike.android.interfaces;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public interface AsyncTaskDataCallback {
    Object dataCallback(JSONObject resultData) throws JSONException;
}
