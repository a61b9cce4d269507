package com.dravevel.jingguan.weight;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RadioGroup;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.weight.basepopup.BasePopupWindow;

/**
 * 投诉建议的处理状态筛选：全部 ""，未处理 "0"，已处理 "1"。确定时把选中的值交给监听并关闭
 */
public class BottomPopupDone extends BasePopupWindow implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private OnPopListener MyListener;
    private String type = "";

    public BottomPopupDone(Activity activity, OnPopListener listener) {
        super(activity);
        MyListener = listener;
        setViewClickListener(this, findViewById(R.id.pop_done_tv_cancle), findViewById(R.id.pop_done_tv_queding));
        ((RadioGroup) findViewById(R.id.pop_done_rg)).setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pop_done_tv_cancle:
                LogUtils.e("BottomPopupDone", "点击取消");
                dismiss();
                break;
            case R.id.pop_done_tv_queding:
                LogUtils.e("BottomPopupDone", "点击确定");
                MyListener.setType(type);
                dismiss();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.pop_done_rb_all:
                type = "";
                break;
            case R.id.pop_done_rb_undone:
                type = "0";
                break;
            case R.id.pop_done_rb_done:
                type = "1";
                break;
        }
    }

    @Override
    protected Animation initShowAnimation() {
        return getTranslateAnimation(500, 0, 300);
    }

    @Override
    public View getClickToDismissView() {
        return findViewById(R.id.click_done_to_dismiss);
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.pop_bottom_done);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.popup_done_anima);
    }

    public static interface OnPopListener {
        void setType(String type);
    }
}
