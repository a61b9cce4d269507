/*
 * Shows long toasts with the application context, either directly on the main thread or posted
 * there from any thread.
 */
package com.dravevel.jingguan.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import org.xutils.x;

/**
 * 吐司
 */
public class ToastUtils {

    /**
     * 在主线程调用
     */
    public static void showLongToast(String msg) {
        Toast.makeText(x.app(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 任意线程都可调用，转到主线程显示
     */
    public static void showLongToastSafe(final String msg) {
        // Posting returns at once, so the caller continues before the toast appears.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showLongToast(msg);
            }
        });
    }
}
