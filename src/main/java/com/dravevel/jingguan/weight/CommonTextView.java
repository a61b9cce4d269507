package com.dravevel.jingguan.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravevel.jingguan.R;

/**
 * 一行栏目：左边图标和文字，右边文字和图标。XML属性见 res/values/widgets.xml 的 CommonTextView
 */
public class CommonTextView extends LinearLayout {

    public CommonTextView(Context context) {
        this(context, null);
    }

    public CommonTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        if (getPaddingLeft() == 0 && getPaddingTop() == 0 && getPaddingRight() == 0 && getPaddingBottom() == 0) {
            setPadding(dp(15), dp(10), dp(15), dp(10));
        }
        setMinimumHeight(dp(48));
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonTextView);

        ImageView leftIcon = newIcon(context, a.getDrawable(R.styleable.CommonTextView_ctv_leftIcon));
        LayoutParams leftIconLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftIconLp.rightMargin = dp(10);
        addView(leftIcon, leftIconLp);
        addView(newText(context, a.getString(R.styleable.CommonTextView_ctv_leftText), 15, 0xFF222222),
                new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(newText(context, a.getString(R.styleable.CommonTextView_ctv_rightText), 14, 0xFF888888));
        ImageView rightIcon = newIcon(context, a.getDrawable(R.styleable.CommonTextView_ctv_rightIcon));
        LayoutParams rightIconLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightIconLp.leftMargin = dp(8);
        addView(rightIcon, rightIconLp);
        a.recycle();
    }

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

    private TextView newText(Context context, String text, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        tv.setSingleLine(true);
        tv.setText(text);
        return tv;
    }

    private ImageView newIcon(Context context, Drawable drawable) {
        ImageView iv = new ImageView(context);
        iv.setImageDrawable(drawable);
        iv.setVisibility(drawable == null ? GONE : VISIBLE);
        return iv;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
