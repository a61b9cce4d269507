/*
 * Posts work to the main thread through one shared main-looper Handler.
 */
package com.dravevel.jingguan.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 线程工具
 */
public class ThreadUtil {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * 延时delayMillis毫秒后在主线程执行
     */
    public static void runInUIThread(Runnable runnable, long delayMillis) {
        // A delay of 0 still queues the runnable behind work already on the main thread.
        sHandler.postDelayed(runnable, delayMillis);
    }
}
