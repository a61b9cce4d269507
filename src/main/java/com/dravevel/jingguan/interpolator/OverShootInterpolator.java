/*
 * Shifts progress to f-1, so the curve runs from 0 at f=0 to 1 at f=1 and rises above 1 in
 * between; a larger factor overshoots further.
 */
package com.dravevel.jingguan.interpolator;

import android.view.animation.LinearInterpolator;

public class OverShootInterpolator extends LinearInterpolator {
    private float factor;

    public OverShootInterpolator() {
        factor = 2.0F;
    }

    public OverShootInterpolator(float f) {
        factor = f;
    }

    public float getInterpolation(float f) {
        f -= 1.0D;
        return (float) (1.0D + f * f * ((1.0F + factor) * f + factor));
    }
}
