/*
 * Title-and-message popup built on BasePopupWindow. The base constructor inflates the layout and
 * wires dismissal before the texts are filled in here. The Animation handed to setCustomAnimation
 * is returned as the entrance animation when the popup is shown.
 */
package com.dravevel.jingguan.weight;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.weight.basepopup.BasePopupWindow;

/**
 * 标题加内容的提示弹框，进入动画由调用者通过setCustomAnimation给出；点击任意处关闭
 */
public class CustomInterpolatorPopup extends BasePopupWindow {

    private Animation mCustomAnimation;

    public CustomInterpolatorPopup(Activity context, String title, String message) {
        super(context);
        ((TextView) findViewById(R.id.popup_interpolator_title)).setText(title);
        ((TextView) findViewById(R.id.popup_interpolator_message)).setText(message);
    }

    /**
     * Must be set before showPopupWindow; if left null, the popup appears without an entrance
     * animation.
     */
    public void setCustomAnimation(Animation animation) {
        mCustomAnimation = animation;
    }

    @Override
    protected Animation initShowAnimation() {
        return mCustomAnimation;
    }

    @Override
    public View getClickToDismissView() {
        // The whole content view, so a tap anywhere closes the popup; the base constructor calls
        // this after the content view has been stored.
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.popup_custom_interpolator);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.popup_interpolator_anima);
    }
}
