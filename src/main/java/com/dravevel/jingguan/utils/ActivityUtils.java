/*
 * Starts a new screen whose target class is taken from a throwaway instance via getClass(). The
 * overloads differ in whether a Bundle or a single string extra travels with it and whether a
 * request code routes the result back to the caller's onActivityResult.
 */
package com.dravevel.jingguan.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 页面跳转：目标页由一个实例给出，只用它的类；int为请求码
 */
public class ActivityUtils {

    public static void hrefActivity(Activity activity, Activity newActivity, int requestCode) {
        // Only the class of newActivity is used; the instance passed in is never itself started or
        // shown.
        Intent intent = new Intent(activity, newActivity.getClass());
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * bundle作为Intent的extras传给目标页
     */
    public static void hrefActivity(Activity activity, Activity newActivity, Bundle bundle) {
        Intent intent = new Intent(activity, newActivity.getClass());
        intent.putExtras(bundle);
        // Started without a request code, so no result returns to the caller.
        activity.startActivity(intent);
    }

    public static void hrefActivity(Activity activity, Activity newActivity, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, newActivity.getClass());
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void hrefActivity(Activity activity, Activity newActivity, String key, String value, int requestCode) {
        Intent intent = new Intent(activity, newActivity.getClass());
        // Sends just one String extra under key.
        intent.putExtra(key, value);
        activity.startActivityForResult(intent, requestCode);
    }
}
