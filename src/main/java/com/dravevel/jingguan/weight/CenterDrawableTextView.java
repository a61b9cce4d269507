/*
 * Draws a TextView's single line of text and its left and/or right compound drawables as one
 * block, centered horizontally. onDraw measures the text plus each icon that is present, with its
 * drawable padding. It pins gravity to the side the block starts from, then shifts the canvas by
 * half the spare width before TextView draws. With no icons it draws unchanged.
 */
package com.dravevel.jingguan.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 单行TextView，文字和左/右图标（android:drawableLeft / drawableRight）作为一个整体水平居中
 */
public class CenterDrawableTextView extends TextView {

    public CenterDrawableTextView(Context context) {
        super(context);
    }

    public CenterDrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterDrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        Drawable left = drawables[0];
        Drawable right = drawables[2];
        if (left == null && right == null) {
            super.onDraw(canvas);
            return;
        }
        float bodyWidth = getPaint().measureText(getText().toString());
        if (left != null) {
            bodyWidth += left.getBounds().width() + getCompoundDrawablePadding();
        }
        if (right != null) {
            bodyWidth += right.getBounds().width() + getCompoundDrawablePadding();
        }
        // Half of the spare inner width. For example, width 300, paddings 10+10, text 100 and a
        // left icon of 20 with padding 8 give body 128 and offset (280-128)/2 = 76. The value is
        // never negative, so a block wider than the view is not shifted.
        float offset = Math.max(0, (getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth) / 2);
        // With a left icon the block is laid out from the left edge and moved right; with only a
        // right icon it is laid out against the right edge and moved left.
        int gravity = (left != null ? Gravity.LEFT : Gravity.RIGHT) | Gravity.CENTER_VERTICAL;
        if (getGravity() != gravity) {
            setGravity(gravity);
        }
        canvas.save();
        canvas.translate(left != null ? offset : -offset, 0);
        super.onDraw(canvas);
        canvas.restore();
    }
}
