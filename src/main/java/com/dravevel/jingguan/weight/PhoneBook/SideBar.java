/*
 * Vertical letter index for a contact list. setData collects the distinct index letters of the
 * given contacts, and onDraw spreads them evenly over the view's height. onTouchEvent maps the
 * finger's y position to a letter and highlights it. It reports each change to the listener and
 * shows the letter in the optional dialog TextView until the finger lifts.
 */
package com.dravevel.jingguan.weight.PhoneBook;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dravevel.jingguan.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 通讯录右侧字母索引，只显示联系人里有的字母，"#" 在最后
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    private List<String> letters = new ArrayList<>();
    /** 当前按住的字母，-1 为没有 */
    private int choose = -1;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 按住时在屏幕中间显示字母 */
    private TextView mTextDialog;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTextView(TextView mTextDialog) {
        this.mTextDialog = mTextDialog;
    }

    /**
     * Each model's name must be non-empty, because getSortLetters reads its first character.
     */
    public void setData(List<SortModel> dataList) {
        letters.clear();
        boolean other = false;
        for (SortModel model : dataList) {
            String letter = model.getSortLetters();
            if (letter.equals("#")) {
                other = true;
            } else if (!letters.contains(letter)) {
                letters.add(letter);
            }
        }
        // Sorted before "#" is appended, because "#" would otherwise sort ahead of "A".
        Collections.sort(letters);
        if (other) {
            letters.add("#");
        }
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.isEmpty()) {
            return;
        }
        int width = getWidth();
        // Each letter gets an equal slot; for example, a height of 520 with 26 letters gives slots
        // 20 px tall.
        float singleHeight = (float) getHeight() / letters.size();
        // 12sp converted to pixels with scaledDensity, so the size follows the user's font scale.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == choose ? getResources().getColor(R.color.main) : Color.parseColor("#666666"));
            paint.setFakeBoldText(i == choose);
            // Baseline that centers the glyph in slot i: ascent is negative, so (slot - ascent -
            // descent) / 2 puts the middle of the text at the middle of the slot.
            float y = singleHeight * i + (singleHeight - paint.ascent() - paint.descent()) / 2;
            canvas.drawText(letters.get(i), width / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.isEmpty()) {
            // Not handling the down event means no further events of that gesture arrive.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Slot under the finger: for example, y 130 in a 520 px view with 26 letters gives
                // index 6. The listener fires only when the slot changes.
                int c = (int) (event.getY() / getHeight() * letters.size());
                // Positions past the bottom give an index of size or more and are ignored, so the
                // last selected letter stays highlighted.
                if (c != choose && c >= 0 && c < letters.size()) {
                    choose = c;
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.onTouchingLetterChanged(letters.get(c));
                    }
                    if (mTextDialog != null) {
                        mTextDialog.setText(letters.get(c));
                        mTextDialog.setVisibility(View.VISIBLE);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(View.INVISIBLE);
                }
                invalidate();
                break;
        }
        // Consuming every event keeps MOVE and UP arriving for the whole drag.
        return true;
    }
}
