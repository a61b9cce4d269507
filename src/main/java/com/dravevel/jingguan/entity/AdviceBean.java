/*
 * Immutable holder of four int values. The constructor takes month, year, day, quarter in that
 * order, not year first; all four are ints, so a swapped order still compiles.
 */
package com.dravevel.jingguan.entity;

public class AdviceBean {

    private int month;
    private int year;
    private int day;
    private int quarter;

    public AdviceBean(int month, int year, int day, int quarter) {
        this.month = month;
        this.year = year;
        this.day = day;
        this.quarter = quarter;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    public int getDay() {
        return day;
    }

    public int getQuarter() {
        return quarter;
    }
}
