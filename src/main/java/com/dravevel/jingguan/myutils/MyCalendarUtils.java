package com.dravevel.jingguan.myutils;

import java.util.Calendar;

/**
 * 获取现在的日历时间工具类
 */
public class MyCalendarUtils {

    /**
     * 根据 年 月 日 单个参数进行拼接
     * <p>
     * 如果参数都是0那么默认获取当前时间
     *
     * @param year  年
     * @param month 月（从0开始）
     * @param day   日
     * @return yyyy-MM-dd 格式的日期
     */
    public static String getNowTimeStr(int year, int month, int day) {
        Calendar ca;
        String alarmCaTime = "";
        // Only all three zero means "today". Any nonzero value keeps every argument, so (2024, 0,
        // 0) gives "2024-01-00".
        if (year == 0 && month == 0 && day == 0) {
            ca = Calendar.getInstance();
            year = ca.get(Calendar.YEAR);
            month = ca.get(Calendar.MONTH);
            day = ca.get(Calendar.DAY_OF_MONTH);
        }
        // The input month is 0-based. For example (2024, 2, 5) gives "2024-03-05". The year is
        // never padded.
        month = month + 1;
        if (month < 10) {
            alarmCaTime = year + "-0" + month;
        } else {
            alarmCaTime = year + "-" + month;
        }
        if (day < 10) {
            alarmCaTime = alarmCaTime + "-0" + day;
        } else {
            alarmCaTime = alarmCaTime + "-" + day;
        }
        return alarmCaTime;
    }

}
