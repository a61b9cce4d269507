/*
 * Bottom popup that supplies only its content view, inflated from the pop_bottom_done layout;
 * construction and the listener go straight to BottomPopup.
 */
package com.dravevel.jingguan.weight;

import android.app.Activity;
import android.view.View;

import com.dravevel.jingguan.R;

/**
 * 投诉建议的处理状态筛选：全部 ""，未处理 "0"，已处理 "1"。确定时把选中的值交给监听并关闭
 */
public class BottomPopupDone extends BottomPopup {

    public BottomPopupDone(Activity activity, OnPopListener listener) {
        super(activity, listener);
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.pop_bottom_done);
    }
}
