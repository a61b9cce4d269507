/*
 * Easing curve f(t) = (t−1)²((tension+1)(t−1)+tension)+1 for DialogPopup's animators, running from
 * 0 to 1; with the default tension 2 it overshoots, e.g. t = 0.6 gives 1.128.
 */
package com.dravevel.jingguan.weight;

import android.view.animation.LinearInterpolator;

/**
 * 对话框动画插入器
 */

public class OverShootInterpolator extends LinearInterpolator {
    private float tension = 2.0F;

    public OverShootInterpolator() {

    }

    public OverShootInterpolator(float tension) {
        this.tension = tension;
    }

    @Override
    public float getInterpolation(float t) {
        t = (float) (t - 1.0D);
        return (float) (t * t * ((this.tension + 1.0F) * t + this.tension) + 1.0D);
    }
}
