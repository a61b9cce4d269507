/*
 * Bottom date picker built on PopupWindow, with three NumberPickers for year, month and day. The
 * constructor sets ranges around today and hides pickers according to the mode. onValueChange
 * records that the user touched a picker and keeps the day range valid for the chosen year and
 * month. The OK button closes the window and reports either the values or the unset marker.
 */
package com.dravevel.jingguan.weight.datapopup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.dravevel.jingguan.R;

import java.util.Calendar;

/**
 * 底部日期选择框。mode "0" 选年月日，"1" 选年月，"2" 只选年；打开时停在今天。
 * 确定时回调 onDateSelect(年, 月(从0开始), 日)；没有动过任何一项时回调 (0, 0, 0)，表示没选。取消只关闭
 */
public class DateSelectPopupWindow extends PopupWindow implements NumberPicker.OnValueChangeListener {

    private NumberPicker mYearPicker;
    private NumberPicker mMonthPicker;
    private NumberPicker mDayPicker;
    /**
     * Becomes true on the first change to any picker and is never cleared, even if the value is
     * scrolled back.
     */
    private boolean mChosen;
    private OnDateSelectListener mListener;

    public interface OnDateSelectListener {
        void onDateSelect(int year, int month, int day);
    }

    public DateSelectPopupWindow(Activity context, String mode) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_date_select, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        View view = getContentView();
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);

        // Years run from ten before to ten after the current one, months are shown as 1 to 12, and
        // days go up to the length of the current month.
        mYearPicker = initPicker(view, R.id.date_np_year, year - 10, year + 10, year);
        mMonthPicker = initPicker(view, R.id.date_np_month, 1, 12, today.get(Calendar.MONTH) + 1);
        mDayPicker = initPicker(view, R.id.date_np_day, 1, today.getActualMaximum(Calendar.DAY_OF_MONTH),
                today.get(Calendar.DAY_OF_MONTH));
        // Hidden pickers keep their values, so the OK callback still passes them: today's day in
        // mode "1", and today's month and day in mode "2".
        if ("1".equals(mode)) {
            mDayPicker.setVisibility(View.GONE);
        } else if ("2".equals(mode)) {
            mMonthPicker.setVisibility(View.GONE);
            mDayPicker.setVisibility(View.GONE);
        }

        view.findViewById(R.id.id_btn_date_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener == null) {
                    return;
                }
                if (mChosen) {
                    // Month converted back to Calendar's 0-based form; for example, picker value 3
                    // is reported as 2.
                    mListener.onDateSelect(mYearPicker.getValue(), mMonthPicker.getValue() - 1, mDayPicker.getValue());
                } else {
                    mListener.onDateSelect(0, 0, 0);
                }
            }
        });
        view.findViewById(R.id.id_btn_date_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setOnDateSelectListener(OnDateSelectListener listener) {
        mListener = listener;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        mChosen = true;
        if (picker != mDayPicker) {
            // 年或月变了，日的上限跟着变（如2月）
            Calendar c = Calendar.getInstance();
            // clear() resets all fields, so set(year, month, 1) describes exactly that month.
            c.clear();
            c.set(mYearPicker.getValue(), mMonthPicker.getValue() - 1, 1);
            // For example, February gives 28 or 29; NumberPicker lowers a day above the new
            // maximum to that maximum.
            mDayPicker.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
        }
    }

    private NumberPicker initPicker(View view, int id, int min, int max, int value) {
        NumberPicker picker = view.findViewById(id);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        // Stops the wheel at the range ends instead of wrapping from max to min.
        picker.setWrapSelectorWheel(false);
        // Keeps NumberPicker's inner text field from taking focus, so tapping a value does not
        // open the keyboard.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener(this);
        return picker;
    }
}
