/*
 * Sets the offscreen limit at construction.
 */
package com.dravevel.jingguan.web;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 预加载尽量少的 ViewPager：只保留当前页和它两侧各一页（support ViewPager 允许的最小值 1），
 * 更远的页面不创建。OnPageChangeListener 与 ViewPager 的相同，通过 setOnPageChangeListener 设置。
 */
public class NoPreloadViewPager extends ViewPager {

    public NoPreloadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With a limit of 1, at most three pages exist at once.
        setOffscreenPageLimit(1);
    }

    /**
     * Adds no methods, so any ViewPager.OnPageChangeListener implementation fits.
     */
    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }
}
