/*
 * Frame listener shared by both boost animations, turning each animated fraction into a displayed
 * progress value.
 */
package com.lanvafen.v8launcher;

import android.animation.ValueAnimator;

class BoostUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    BoostUpdateListener(final BoostItem owner) {
        this.owner = owner;
    }

    private final BoostItem owner;

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        if (owner.animating && !owner.launcher.getWorkSpace().isEditing()) {
            float value = (Float) animator
                    .getAnimatedValue();

            // Target 80 at fraction 0.25 gives progress 20; frames are ignored in edit mode or
            // once animating is cleared.
            owner.progress = (int) (value * owner.targetProgress);
            owner.needsRedraw = true;
            owner.invalidateView();
        }
    }
}
