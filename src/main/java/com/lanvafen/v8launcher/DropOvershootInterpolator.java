/*
 * Scale curve for the drag grow animation: 1 for the first half, then an ease-out quintic rise to
 * about 1.2. Example: input 0.75 gives t = -0.5 and about 1.194.
 */
package com.lanvafen.v8launcher;

import android.view.animation.Interpolator;

class DropOvershootInterpolator implements Interpolator{

    final DragController controller;

    DropOvershootInterpolator(DragController controller) {
        this.controller = controller;
    }

    @Override
    public float getInterpolation(float input) {
        float result;
        if (input < 0.5f) {
            result = 1f;
        } else {
            float t = (input - 0.5f) / 0.5f - 1f;
            result = 1 + (t * (t * t * t * t) + 1) * 0.20000005f;
        }
        return result;
    }
}
