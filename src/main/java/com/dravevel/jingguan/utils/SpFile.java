/*
 * Stores strings in one private preferences file named "jingguan".
 */
package com.dravevel.jingguan.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.xutils.x;

/**
 * SharedPreferences存取，未存过的键读出""
 */
public class SpFile {
    private static final String NAME = "jingguan";

    private static SharedPreferences getSp() {
        return x.app().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return getSp().getString(key, "");
    }

    public static void putString(String key, String value) {
        // apply() writes to disk in the background, but getString sees the new value at once.
        getSp().edit().putString(key, value).apply();
    }
}
