/*
 * Adds a click hook to SuperTextView's row layout that forwards each click on the whole row to an
 * OnCommonTextViewClickListener.
 */
package com.dravevel.jingguan.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 一行栏目：即SuperTextView（XML属性 stv_*），整行点击交给OnCommonTextViewClickListener
 */
public class CommonTextView extends SuperTextView {

    public CommonTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Installs a plain OnClickListener, so it replaces any earlier one, including one from
     * setOnSuperTextViewClickListener; the listener is called without a null check.
     */
    public void setOnCommonTextViewClickListener(final OnCommonTextViewClickListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCommonTextViewClick();
            }
        });
    }

    /**
     * 整行被点击；使用时继承并覆写onCommonTextViewClick
     */
    public static class OnCommonTextViewClickListener {
        public void onCommonTextViewClick() {
        }
    }
}
