/*
 * Formats whole numbers with comma thousands separators.
 */
package com.dravevel.jingguan.utils;

import java.text.DecimalFormat;

/**
 * 数字格式
 */
public class NumUtils {

    /**
     * 千分位显示，如 1234567 -> 1,234,567
     */
    public static String qiannum(long num) {
        return new DecimalFormat("#,##0").format(num);
    }

    /**
     * 数字字符串四舍五入到整数后千分位显示；空或 "null" 返回 ""
     */
    public static String qiannum(String num) {
        // "2345.6" rounds to 2346 and gives "2,346". Non-numeric text throws
        // NumberFormatException.
        return EmptyUtils.isNotEmpty(num) && !num.equals("null") ? qiannum(Math.round(Double.parseDouble(num))) : "";
    }
}
