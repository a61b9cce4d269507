/*
 * The same decaying sine as the jelly curve, but with an adjustable period that defaults to 0.4:
 * it starts at 0 and oscillates around 1, and its swing halves every 0.1 of progress.
 */
package com.dravevel.jingguan.interpolator;

import android.view.animation.LinearInterpolator;

public class SpringInterpolator extends LinearInterpolator {
    private float factor;

    public SpringInterpolator() {
        factor = 0.4F;
    }

    public SpringInterpolator(float f) {
        factor = f;
    }

    public float getInterpolation(float f) {
        return (float) (1.0D + Math.pow(2D, -10F * f) * Math.sin((f - factor / 4F) * (2 * Math.PI) / factor));
    }
}
