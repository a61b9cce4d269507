package com.dravevel.jingguan.interpolator;

import android.view.animation.Interpolator;

/**
 * 提供自定义的插值器
 */
public class CustomInterpolatorFactory {

    public static Interpolator getSpringInterPolator() {
        return new SpringInterpolator();
    }
}
