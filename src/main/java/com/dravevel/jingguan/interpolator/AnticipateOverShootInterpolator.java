/*
 * Runs the anticipate curve on the first half of progress and the overshoot curve on the second
 * half, each squeezed into half the output range, so both halves give 0.5 when f is 0.5.
 */
package com.dravevel.jingguan.interpolator;

import android.view.animation.LinearInterpolator;

public class AnticipateOverShootInterpolator extends LinearInterpolator {
    private float factor;

    public AnticipateOverShootInterpolator() {
        factor = 3F;
    }

    public AnticipateOverShootInterpolator(float f) {
        // The given factor is scaled by 1.5, so passing 2 matches the default 3.
        factor = f * 1.5F;
    }

    private float anticipate(double d, float f) {
        return (float) (d * d * ((1.0D + f) * d - f));
    }

    private float overshoot(double d, float f) {
        return (float) (d * d * ((1.0D + f) * d + f));
    }

    public float getInterpolation(float f) {
        if (f < 0.5D)
            return (float) (0.5D * anticipate(f * 2D, factor));
        else
            return (float) (0.5D * (overshoot(f * 2D - 2D, factor) + 2D));
    }
}
