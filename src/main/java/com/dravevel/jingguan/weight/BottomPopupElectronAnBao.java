/*
 * Popup for choosing a report state, wired like the other bottom filters: the constructor stores
 * the listener and calls bindEvent, which attaches the cancel, confirm and radio listeners when
 * popupView already exists. Radio changes rewrite type, and confirm hands it to the listener.
 */
package com.dravevel.jingguan.weight;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RadioGroup;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.weight.basepopup.BasePopupWindow;

/**
 * Bottom sheet for the report-state filter. Confirm passes "1", "-99" or "99", or the initial
 * value, to the listener and dismisses.
 */
public class BottomPopupElectronAnBao extends BasePopupWindow implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private View popupView;
    private OnPopListener MyListener;
    RadioGroup mRadioGroup;
    /**
     * Starts at "1", the same code rb12An sets, so confirming with no change reports that option.
     * Unlike the other filters, "" is never produced here.
     */
    private String type = "1";

    public BottomPopupElectronAnBao(Activity activity, OnPopListener listener) {
        super(activity);
        MyListener = listener;
        bindEvent();
    }

    private void bindEvent() {
        // Skipped entirely when onCreatePopupView has not yet assigned popupView, which leaves the
        // popup without click handling.
        if (popupView != null) {
            popupView.findViewById(R.id.pop_electron_tv_cancle2An).setOnClickListener(this);
            popupView.findViewById(R.id.pop_electron_tv_queding2An).setOnClickListener(this);
            mRadioGroup = popupView.findViewById(R.id.pop_electron_rg2An);
            mRadioGroup.setOnCheckedChangeListener(this);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pop_electron_tv_cancle2An:
                LogUtils.e("BottomPop", "点击取消");
                dismiss();
                break;
            // For example, selecting rb22An and confirming calls setType("-99") and then closes.
            case R.id.pop_electron_tv_queding2An:
                LogUtils.e("BottomPop", "点击确定");
                //判断是哪种类型
                MyListener.setType(type);
                dismiss();
                break;
        }
    }

    /**
     * 进入的动画
     */
    @Override
    protected Animation initShowAnimation() {
        return getTranslateAnimation(500, 0, 300);
    }

    @Override
    public View getClickToDismissView() {
        return popupView.findViewById(R.id.click_electron_to_dismiss2An);
    }

    @Override
    public View onCreatePopupView() {
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.pop_bottom_electron_anbao, null);
        return popupView;
    }

    @Override
    public View initAnimaView() {
        return popupView.findViewById(R.id.popup_electron_anima2An);
    }

    public static interface OnPopListener {
        void setType(String type);
    }

    //选择是已经上报 还是未处理 还是已处理
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An unmatched id leaves the earlier code in place.
        switch (checkedId) {
            case R.id.pop_electron_rb12An:
                LogUtils.e("BottomPop", "你选了处理类型是已经上报");
                type = "1";
                break;
            case R.id.pop_electron_rb22An:
                LogUtils.e("BottomPop", "你选了处理类型是未处理");
                type = "-99";
                break;
            case R.id.pop_electron_rb32An:
                LogUtils.e("BottomPop", "你选了处理类型是已处理");
                type = "99";
                break;

        }
    }
}
