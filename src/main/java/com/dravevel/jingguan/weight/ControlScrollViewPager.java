/*
 * ViewPager whose swipe paging can be switched off from XML: when the flag is false, both touch
 * hooks return false, so the pager neither intercepts nor handles drags.
 */
package com.dravevel.jingguan.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dravevel.jingguan.R;

/**
 * ViewPager，XML属性 csvp_scrollable="false" 时手指不能滑动翻页，只能由代码setCurrentItem
 */
public class ControlScrollViewPager extends ViewPager {

    /**
     * Read only in the two-argument constructor; a pager created in code keeps this default and
     * always swipes.
     */
    private boolean scrollable = true;

    public ControlScrollViewPager(Context context) {
        super(context);
    }

    public ControlScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ControlScrollViewPager);
        scrollable = a.getBoolean(R.styleable.ControlScrollViewPager_csvp_scrollable, true);
        a.recycle();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With scrolling off, touches are never taken from the pages, so their own taps and
        // scrolling still work.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }
}
