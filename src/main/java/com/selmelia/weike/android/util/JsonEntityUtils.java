/*
 * Parses JSON into entities with fastjson, letting it set non-public fields so getter-only classes
 * get filled.
 */
package com.selmelia.weike.android.util;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.selmelia.weike.android.entity.attendance.AttendanceStatistics;

public class JsonEntityUtils {
    public static <T> T toEntity(String json, Class<T> type) throws JSONException {
        return JSONObject.parseObject(json, type, Feature.SupportNonPublicField);
    }

    /**
     * Serializes resultData back to a string and parses that, so the same field rule applies.
     */
    public static AttendanceStatistics getAttendanceStatistics(JSONObject resultData) throws JSONException {
        return toEntity(resultData.toJSONString(), AttendanceStatistics.class);
    }
}
