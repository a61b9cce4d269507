/*
 * Settings row built entirely in code as a horizontal LinearLayout. It holds a left icon, then a
 * weighted left column with a top text, the main text and a row of two small texts, then a right
 * text and a right icon. The constructor builds these children and applies the stv_ attributes.
 * Every text or icon goes through setText or setIcon, which hide a part with no content so it
 * takes no space. The public setters only change content and colour after construction.
 */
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
 * 一行设置项：左边图标，左边文字（可带上方一行和下方两段），右边文字，右边图标。
 * 没有内容的部分不显示。XML属性见 res/values/widgets.xml 的 SuperTextView
 */
public class SuperTextView extends LinearLayout {

    private ImageView mLeftIcon;
    private TextView mLeftTopTV;
    private TextView mLeftTV;
    private TextView mLeftBottomTV;
    private TextView mLeftBottomTV2;
    private TextView mRightTV;
    private ImageView mRightIcon;

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Default padding applies only when all four sides are 0, so an XML padding of 0 on every
        // side is also replaced by the default.
        if (getPaddingLeft() == 0 && getPaddingTop() == 0 && getPaddingRight() == 0 && getPaddingBottom() == 0) {
            setPadding(dp(15), dp(10), dp(15), dp(10));
        }
        setMinimumHeight(dp(48));

        mLeftIcon = new ImageView(context);
        LayoutParams iconLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconLp.rightMargin = dp(10);
        addView(mLeftIcon, iconLp);

        LinearLayout leftColumn = new LinearLayout(context);
        leftColumn.setOrientation(VERTICAL);
        // Width 0 with weight 1 lets the left column take all leftover width, pushing the right
        // text and icon to the right edge.
        addView(leftColumn, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mLeftTopTV = newText(context, 16, 0xFF222222);
        leftColumn.addView(mLeftTopTV);
        mLeftTV = newText(context, 15, 0xFF222222);
        leftColumn.addView(mLeftTV);
        LinearLayout bottomRow = new LinearLayout(context);
        bottomRow.setOrientation(HORIZONTAL);
        leftColumn.addView(bottomRow);
        mLeftBottomTV = newText(context, 13, 0xFF888888);
        bottomRow.addView(mLeftBottomTV);
        mLeftBottomTV2 = newText(context, 13, 0xFF888888);
        LayoutParams bottom2Lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bottom2Lp.leftMargin = dp(10);
        bottomRow.addView(mLeftBottomTV2, bottom2Lp);

        mRightTV = newText(context, 14, 0xFF888888);
        addView(mRightTV);
        mRightIcon = new ImageView(context);
        LayoutParams rightLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightLp.leftMargin = dp(8);
        addView(mRightIcon, rightLp);

        // With the one-argument constructor, attrs is null and every attribute reads as unset,
        // which leaves all optional parts hidden.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SuperTextView);
        setText(mLeftTV, a.getString(R.styleable.SuperTextView_stv_leftText));
        setText(mRightTV, a.getString(R.styleable.SuperTextView_stv_rightText));
        // Checked with hasValue so the colour given in newText stays when the attribute is absent;
        // getColor's fallback of 0 would be transparent.
        if (a.hasValue(R.styleable.SuperTextView_stv_leftTextColor)) {
            mLeftTV.setTextColor(a.getColor(R.styleable.SuperTextView_stv_leftTextColor, 0));
        }
        if (a.hasValue(R.styleable.SuperTextView_stv_rightTextColor)) {
            mRightTV.setTextColor(a.getColor(R.styleable.SuperTextView_stv_rightTextColor, 0));
        }
        setIcon(mLeftIcon, a.getDrawable(R.styleable.SuperTextView_stv_leftIcon));
        setIcon(mRightIcon, a.getDrawable(R.styleable.SuperTextView_stv_rightIcon));
        a.recycle();
        // The top and bottom texts have no attributes and start hidden until their setters are
        // called.
        setText(mLeftTopTV, null);
        setText(mLeftBottomTV, null);
        setText(mLeftBottomTV2, null);
    }

    public void setLeftTopString(String text) {
        setText(mLeftTopTV, text);
    }

    public void setLeftString(String text) {
        setText(mLeftTV, text);
    }

    public void setLeftBottomString(String text) {
        setText(mLeftBottomTV, text);
    }

    public void setLeftBottomString2(String text) {
        setText(mLeftBottomTV2, text);
    }

    public void setRightString(String text) {
        setText(mRightTV, text);
    }

    public void setLeftTVColor(int color) {
        mLeftTV.setTextColor(color);
    }

    public void setRightIcon(Drawable drawable) {
        setIcon(mRightIcon, drawable);
    }

    /**
     * Uses setOnClickListener, so this setter and CommonTextView's click setter replace each other
     * and the last call wins.
     */
    public void setOnSuperTextViewClickListener(final OnSuperTextViewClickListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSuperTextViewClick();
            }
        });
    }

    /**
     * 整行被点击；使用时继承并覆写onSuperTextViewClick
     */
    public static class OnSuperTextViewClickListener {
        public void onSuperTextViewClick() {
        }
    }

    private TextView newText(Context context, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        tv.setSingleLine(true);
        return tv;
    }

    /**
     * Null or "" gives GONE rather than INVISIBLE, so an empty part leaves no gap.
     */
    private static void setText(TextView tv, String text) {
        tv.setText(text);
        tv.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    private static void setIcon(ImageView iv, Drawable drawable) {
        iv.setImageDrawable(drawable);
        iv.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    private int dp(int value) {
        // Rounds to the nearest pixel; for example, 15dp at density 2.75 is 41.25 + 0.5, truncated
        // to 41.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
