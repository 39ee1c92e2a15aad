/*
 * Copies each frame of the grow animation into the controller's scale and redraws the drag view,
 * so the dragged cell's size follows the animator.
 */
package com.lanvafen.v8launcher;

import android.animation.ValueAnimator;

class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final DragController controller;

    ScaleUpdateListener(DragController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        controller.scale = (float) animation.getAnimatedValue();
        controller.dragView.invalidate();
    }
}
