/*
 * Frame placed around a map inside a ScrollView. While a finger is down in this frame, it asks the
 * ScrollView to stop intercepting touches, and lets it intercept again when the gesture ends.
 */
package com.dravevel.jingguan.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ScrollView;

/**
 * 放在ScrollView里的地图外层：手指按在地图上时不让ScrollView（及其上层）拦截触摸，地图可以拖动
 */
public class MapContainer extends FrameLayout {

    /**
     * Must be set for the behaviour to apply; while it is null, the frame acts as a plain
     * FrameLayout.
     */
    private ScrollView scrollView;

    public MapContainer(Context context) {
        super(context);
    }

    public MapContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollView != null) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                // The request is passed up through the ScrollView's own parents too, so no outer
                // scrolling container takes the drag.
                scrollView.requestDisallowInterceptTouchEvent(true);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                scrollView.requestDisallowInterceptTouchEvent(false);
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
