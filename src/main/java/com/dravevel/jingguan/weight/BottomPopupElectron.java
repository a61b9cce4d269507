/*
 * Bottom-sheet filter popup whose radio group chooses an assignment state and whose confirm button
 * passes the matching code to OnPopListener.setType before dismissing; cancel only dismisses. The
 * constructor calls bindEvent after super(activity), and bindEvent wires listeners only if
 * onCreatePopupView has already set popupView. onCheckedChanged writes the type field and onClick
 * reads it.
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

public class BottomPopupElectron extends BasePopupWindow implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private View popupView;
    private OnPopListener MyListener;
    RadioGroup mRadioGroup;
    /**
     * Initial code, the same one rb12 sets; confirming without touching the radio group sends this
     * value.
     */
    private String type = "";

    public BottomPopupElectron(Activity activity, OnPopListener listener) {
        super(activity);
        MyListener = listener;
        bindEvent();
    }

    private void bindEvent() {
        // When popupView has not been assigned yet, this is skipped and the popup gets no click
        // handling.
        if (popupView != null) {
            popupView.findViewById(R.id.pop_electron_tv_cancle2).setOnClickListener(this);
            popupView.findViewById(R.id.pop_electron_tv_queding2).setOnClickListener(this);
            mRadioGroup = popupView.findViewById(R.id.pop_electron_rg2);
            mRadioGroup.setOnCheckedChangeListener(this);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pop_electron_tv_cancle2:
                LogUtils.e("BottomPop", "点击取消");
                dismiss();
                break;
            // Sends whatever onCheckedChanged last stored; for example, choosing rb32 and then
            // confirming sends "-99".
            case R.id.pop_electron_tv_queding2:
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
        return popupView.findViewById(R.id.click_electron_to_dismiss2);
    }

    @Override
    public View onCreatePopupView() {
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.pop_bottom_electron, null);
        return popupView;
    }

    @Override
    public View initAnimaView() {
        return popupView.findViewById(R.id.popup_electron_anima2);
    }

    public static interface OnPopListener {
        void setType(String type);
    }

    //选择是全部 还是未分配 还是分配
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps rb12 to "", rb22 to "0", rb32 to "-99" and rb33 to "99". Any other id keeps the
        // previous code.
        switch (checkedId) {
            case R.id.pop_electron_rb12:
                LogUtils.e("BottomPop", "你选了处理类型是全部");
                type = "";
                break;
            case R.id.pop_electron_rb22:
                LogUtils.e("BottomPop", "你选了处理类型是未分配");
                type = "0";
                break;
            case R.id.pop_electron_rb32:
                type = "-99";
                break;
            case R.id.pop_electron_rb33:
                type = "99";
                break;

        }
    }
}
