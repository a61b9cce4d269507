/*
 * A decaying sine around 1 with a fixed period of 0.15 progress: it starts at 0 because the sine
 * term is -1 there, and its swing halves every 0.1 of progress.
 */
package com.dravevel.jingguan.interpolator;

import android.view.animation.LinearInterpolator;

public class JellyInterpolator extends LinearInterpolator {
    private float factor;

    public JellyInterpolator() {
        factor = 0.15F;
    }

    public float getInterpolation(float f) {
        return (float) (1.0D + Math.pow(2D, -10F * f) * Math.sin((f - factor / 4F) * (2 * Math.PI) / factor));
    }
}
