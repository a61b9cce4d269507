/*
 * Pulls back before moving forward: f*f*((1+factor)*f - factor) is 0 at f=0 and 1 at f=1, and the
 * default factor 2 gives -0.125 at f=0.5.
 */
package com.dravevel.jingguan.interpolator;

import android.view.animation.LinearInterpolator;

public class AnticipateInterpolator extends LinearInterpolator {
    private float factor;

    public AnticipateInterpolator() {
        factor = 2.0F;
    }

    public AnticipateInterpolator(float f) {
        factor = f;
    }

    public float getInterpolation(float f) {
        return f * f * ((1.0F + factor) * f - factor);
    }
}
