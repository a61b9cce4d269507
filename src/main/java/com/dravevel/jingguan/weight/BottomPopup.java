/*
 * A bottom popup with a RadioGroup. Each check change stores the checked button's tag in type,
 * confirm passes type to the listener and dismisses, and cancel only dismisses.
 */
package com.dravevel.jingguan.weight;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RadioGroup;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.weight.basepopup.BasePopupWindow;

/**
 * 投诉建议的分类筛选：全部 ""，服务人员 "1"，服务产品 "2"，硬件设施 "3"，景区环境 "4"，安全措施 "5"
 * （布局里按钮的tag）。确定时把选中的值交给监听并关闭；BottomPopupDone换用另一布局
 */
public class BottomPopup extends BasePopupWindow implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private OnPopListener MyListener;
    /**
     * Starts as "", so confirming without touching the group delivers the same value as 全部.
     */
    private String type = "";

    public BottomPopup(Activity activity, OnPopListener listener) {
        super(activity);
        MyListener = listener;
        // Cancel and confirm both route to onClick below.
        setViewClickListener(this, findViewById(R.id.pop_type_tv_cancle), findViewById(R.id.pop_type_tv_queding));
        ((RadioGroup) findViewById(R.id.pop_type_rg)).setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pop_type_tv_cancle:
                LogUtils.e("BottomPopup", "点击取消");
                dismiss();
                break;
            case R.id.pop_type_tv_queding:
                LogUtils.e("BottomPopup", "点击确定");
                // Sends the last checked value. type persists on this instance, so a choice made
                // before a cancel is still sent by a later confirm.
                MyListener.setType(type);
                dismiss();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // 选项的值在布局里各按钮的tag上，"全部"没有tag
        Object tag = group.findViewById(checkedId).getTag();
        // Checking the button tagged "3" and confirming delivers "3".
        type = tag == null ? "" : tag.toString();
    }

    @Override
    protected Animation initShowAnimation() {
        return getTranslateAnimation(500, 0, 300);
    }

    @Override
    public View getClickToDismissView() {
        return findViewById(R.id.click_type_to_dismiss);
    }

    @Override
    public View onCreatePopupView() {
        // This layout must contain pop_type_rg and the two buttons looked up in the constructor.
        return createPopupById(R.layout.pop_bottom_type);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.popup_type_anima);
    }

    public static interface OnPopListener {
        void setType(String type);
    }
}
