/*
 * Emptiness checks over strings, collections, maps, arrays and org.json containers, plus a helper
 * that turns a null string into "".
 */
package com.dravevel.jingguan.utils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * 判空：null、空字符串、空集合/Map/数组、空的org.json对象都算空
 */
public class EmptyUtils {

    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            // No trimming is done, so " " has length 1 and counts as not empty.
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map) obj).isEmpty();
        }
        // Uses reflection, so primitive arrays such as int[0] count as empty too.
        if (obj.getClass().isArray()) {
            return Array.getLength(obj) == 0;
        }
        if (obj instanceof org.json.JSONObject) {
            return ((org.json.JSONObject) obj).length() == 0;
        }
        if (obj instanceof org.json.JSONArray) {
            return ((org.json.JSONArray) obj).length() == 0;
        }
        // Any other type, such as Integer 0, is never empty.
        return false;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }

    /**
     * null返回""，否则原样返回
     */
    public static String BackNotNullStr(String str) {
        return str == null ? "" : str;
    }
}
