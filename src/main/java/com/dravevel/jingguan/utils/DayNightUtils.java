/*
 * Treats the device's local hour 18 through 5 as night.
 */
package com.dravevel.jingguan.utils;

import java.util.Calendar;

/**
 * 白天/夜晚
 */
public class DayNightUtils {

    /**
     * @return true 为晚上（18:00到次日6:00）
     */
    public static boolean isNight() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // At 17:59 the hour is 17 and the result is false; at 06:00 the hour is 6 and the result
        // is also false.
        return hour >= 18 || hour < 6;
    }
}
