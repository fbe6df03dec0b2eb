/*
 * Converts between JSON text and objects with fastjson, turning a parse failure into a null result
 * so that callers test for null instead of catching exceptions.
 */
package com.android.btgame.common;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * JSON through fastjson. The parsers give null for null, empty or malformed text.
 */
public class JsonUtil {

    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return JSON.parseObject(json, type);
        } catch (RuntimeException e) {
            // Any runtime failure, such as malformed text, ends here as null; the DAO's query, for
            // one, then skips that row.
            return null;
        }
    }

    public static <T> List<T> fromJsonList(String json, Class<T> type) {
        try {
            return JSON.parseArray(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }
}
