/*
 * Shows a centered popup that confirms one action on one number or code. When the type is "phone",
 * the button reads "呼叫" and dials; any other type reads "发送" and opens an SMS with an empty body.
 * onCreatePopupView inflates the layout and keeps it in popupView, and the other lookups read
 * their views from it.
 */
package com.dravevel.jingguan.myutils.dialog.dialogcentre;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.utils.PhoneUtils;
import com.dravevel.jingguan.weight.basepopup.BasePopupWindow;

/**
 * 居中弹出的拨号/短信确认窗口
 */
public class DialogCentre extends BasePopupWindow implements View.OnClickListener {
    private View popupView;
    private TextView mTvPhone;
    private TextView mTvCall;
    private String mStrPhone;
    private String mDialogType;

    /**
     * @param strPhone    手机或者编号
     * @param dialog_type dialog类型 如果传phone使用系统直接拨打，其他类型使用系统默认短信
     */
    public DialogCentre(Activity context, String strPhone, String dialog_type) {
        super(context);
        this.mStrPhone = strPhone;
        this.mDialogType = dialog_type;
        initMyView();
    }

    /**
     * The buttons and texts are wired only if popupView is already inflated when the constructor
     * reaches this point. If it is not, the labels stay as the layout sets them and the clicks do
     * nothing.
     */
    private void initMyView() {
        if (popupView != null) {
            popupView.findViewById(R.id.dialog_centre_tv_cancle).setOnClickListener(this);
            popupView.findViewById(R.id.dialog_centre_tv_call).setOnClickListener(this);
            mTvPhone = popupView.findViewById(R.id.dialog_centre_tv_phone);
            mTvCall = popupView.findViewById(R.id.dialog_centre_tv_call);
            mTvPhone.setText(mStrPhone);
            // mDialogType must not be null, or equals throws. The check is case-sensitive, so
            // "Phone" takes the SMS branch.
            if (mDialogType.equals("phone")) {
                mTvCall.setText("呼叫");
            } else {
                mTvCall.setText("发送");
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Calling or sending does not dismiss the popup; only cancel does so here.
            case R.id.dialog_centre_tv_call:
                if (mDialogType.equals("phone")) {
                    PhoneUtils.dial(mStrPhone);
                } else {
                    PhoneUtils.sendSms(mStrPhone, "");
                }
                break;
            case R.id.dialog_centre_tv_cancle:
                LogUtils.e("Bpop_PersonLocation", "点击取消");
                dismiss();
                break;
        }
    }

    @Override
    protected Animation initShowAnimation() {
        return getTranslateAnimation(500, 0, 300);
    }

    /**
     * This view and the animated view are both looked up in popupView. They need onCreatePopupView
     * to have run first, or the lookup throws a NullPointerException.
     */
    @Override
    public View getClickToDismissView() {
        return popupView.findViewById(R.id.click_to_dismissper_centre);
    }

    @Override
    public View onCreatePopupView() {
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_centre, null);
        return popupView;
    }

    @Override
    public View initAnimaView() {
        return popupView.findViewById(R.id.popup_animaper_centre);
    }
}
