/*
 * Maps progress t to 1 - (1 - t)^5, a fast-then-slow curve; for example, 0.5 gives 0.96875.
 */
package com.lanvafen.v8launcher;

import android.view.animation.Interpolator;

public class EaseOutQuartInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        input -= 1.0F;
        return 1.0F + input * (input * input * input * input);
    }
}
