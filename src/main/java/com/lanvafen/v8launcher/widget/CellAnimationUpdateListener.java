/*
 * Slides a visible item back into its cell by shrinking its drawing offset toward zero on each
 * frame of a value animation, then redraws the grid.
 */
package com.lanvafen.v8launcher.widget;

import android.animation.ValueAnimator;

import com.lanvafen.v8launcher.LauncherItem;

class CellAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final CellGridView cellLayout;
    final LauncherItem item;

    CellAnimationUpdateListener(CellGridView cellLayout, LauncherItem item) {
        this.cellLayout = cellLayout;
        this.item = item;
    }

    public void onAnimationUpdate(ValueAnimator animator) {
        // Each frame scales the current offset, not a starting one. An animated value of 0.25
        // turns an offset of 100 into 75, and a value of 1 turns any offset into 0.
        float progress = 1.0f - ((Float) animator.getAnimatedValue()).floatValue();
        if (this.item.isVisible() && (this.item.getOffsetX() != 0 || this.item.getOffsetY() != 0)) {
            this.item.setOffset((int) (this.item.getOffsetX() * progress), (int) (this.item.getOffsetY() * progress));
            this.cellLayout.invalidate();
        }
    }
}
