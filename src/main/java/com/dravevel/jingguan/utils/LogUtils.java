/*
 * Logs at error level under either the fixed tag "jingguan" or a tag the caller supplies.
 */
package com.dravevel.jingguan.utils;

import android.util.Log;

/**
 * 日志输出
 */
public class LogUtils {
    private static final String TAG = "jingguan";

    public static void e(String msg) {
        // String.valueOf turns a null message into "null".
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        // Adds the "error: " prefix so these lines stand apart under the shared tag.
        Log.e(TAG, "error: " + msg);
    }
}
