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
}
