/*
 * Moves the dropped cell during the drop animation, taking its offset linearly, in the eased
 * value, from (startX, startY) plus startOffset down to startOffset. Example: startX 100,
 * startOffset 20 and value 0.5 give 70.
 */
package com.lanvafen.v8launcher;

import android.animation.ValueAnimator;

class KickBackUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final DragController controller;
    final int startX;
    final int[] startOffset;
    final int startY;

    KickBackUpdateListener(DragController controller, int x,
                           int[] originPos, int y) {
        this.controller = controller;
        startX = x;
        startOffset = originPos;
        startY = y;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (controller.draggedCell != null) {
            float progress = (float) animation.getAnimatedValue();
            progress = 1 - progress;

            int xPos = (int) (progress * startX) + startOffset[0];
            int yPos = (int) (progress * startY) + startOffset[1];

            controller.draggedCell.setOffset(xPos, yPos);
            controller.dragView.invalidate();
        }
    }
}
