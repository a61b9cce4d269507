/*
 * Shows a confirm/cancel popup with a message, built on BasePopupWindow, which is given the
 * popup_dialog layout and the popup_anima view to animate. The constructor finds the ok, cancel
 * and content views, sets the message text and sends clicks from both buttons to onClick. Show and
 * exit effects are built as Animator sets on the animated view. A click logs the choice, calls the
 * matching OnlienerMessage method, then dismisses the popup.
 */
package com.dravevel.jingguan.weight;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.weight.basepopup.BasePopupWindow;

/**
 * 自定义对话框效果
 */

public class DialogPopup extends BasePopupWindow  implements View.OnClickListener {
    private TextView mTvContent,ok,cancel;
    private String strContent;
    OnlienerMessage mOnlienerMessage;
    public DialogPopup(Activity context,String content,OnlienerMessage mOnlienerMessage){
        super(context);
        this.mOnlienerMessage=mOnlienerMessage;
        ok= (TextView) findViewById(R.id.ok);
        cancel= (TextView) findViewById(R.id.cancel);
        mTvContent= (TextView) findViewById(R.id.pop_content);
        strContent=content;
        mTvContent.setText(strContent);
        setViewClickListener(this,ok,cancel);
    }

    /**
     * Gives no view Animation; the show effect is defined as an Animator in initShowAnimator
     * below.
     */
    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    @Override
    public Animator initShowAnimator(){
        // Both animators start together: the view slides up from 250 px below its place over 600
        // ms with overshoot (tension 2), while alpha rises from 0.4 to 1 in 375 ms.
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator inAnima1 = ObjectAnimator.ofFloat(mAnimaView, "translationY",
                250, 0).setDuration(600);
        inAnima1.setInterpolator(new OverShootInterpolator());
        ObjectAnimator inAnima2 = ObjectAnimator.ofFloat(mAnimaView, "alpha", 0.4f, 1f)
                .setDuration(375);
        set.playTogether(inAnima1, inAnima2);
        return set;
    }

    @Override
    public Animator initExitAnimator(){
        // With tension -6 the curve first dips below zero (about -0.28 at 20% of the time), so the
        // view lifts about 70 px before dropping 250 px; the 800 ms fade outlasts the 600 ms
        // slide.
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator inAnima1 = ObjectAnimator.ofFloat(mAnimaView, "translationY",
                0, 250).setDuration(600);
        inAnima1.setInterpolator(new OverShootInterpolator(-6));
        ObjectAnimator inAnima2 = ObjectAnimator.ofFloat(mAnimaView, "alpha", 1f, 0f)
                .setDuration(800);
        set.playTogether(inAnima1, inAnima2);
        return set;
    }

    /**
     * The popup's whole root view is handed to the base class as the click-to-dismiss view.
     */
    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.popup_dialog);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.popup_anima);
    }

    @Override
    public void onClick(View v){
        // Each callback runs before dismiss(), while the popup is still showing; mOnlienerMessage
        // is not null-checked, so a null listener throws on the first button click.
        switch (v.getId()){
            case R.id.ok:
                LogUtils.e("DialogPopup","你点击了确定");
                mOnlienerMessage.ok();
                dismiss();
                break;
            case R.id.cancel:
                LogUtils.e("DialogPopup","你点击了取消");
                mOnlienerMessage.cancle();
                dismiss();
                break;
        }
    }

    //对外暴露的接口
    public interface OnlienerMessage{
        /**
         * cancle is called for the cancel button and ok for the ok button, each just before the
         * popup closes.
         */
        void cancle();

        void ok();
    }


}
