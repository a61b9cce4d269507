/*
 * Formats today's date as year年MM月dd日, zero-padding month and day to two digits.
 */
package com.dravevel.jingguan.utils;

import java.util.Calendar;

public class CalendarUtils {
    public static String backDataYearMonth(){
        String showDate;
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so March yields 2+1=3.
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        if (currentMonth < 10) {
            // Left-to-right String concatenation appends 0 as text rather than adding it: year
            // 2024, month 3 gives 2024年03月.
            showDate = currentYear + "年" + 0+currentMonth + "月";
        } else {
            showDate = currentYear + "年" + currentMonth + "月";
        }
        if (currentDay < 10) {
            showDate = showDate + 0+currentDay+"日";
        } else {
            showDate = showDate + currentDay+"日";
        }
        if (!EmptyUtils.isNotEmpty(showDate)){
            showDate = "未知";
        }
        return showDate;
    }
}
