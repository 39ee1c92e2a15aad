/*
 * Ends the drop animation: the dropped cell's offset returns to its slot, its own view shows
 * again, draggedCell is cleared and the animating flag is lowered, also when the animator is
 * cancelled.
 */
package com.lanvafen.v8launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class KickBackEndListener extends AnimatorListenerAdapter {

    final DragController controller;

    KickBackEndListener(DragController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (controller.draggedCell != null) {
            controller.draggedCell.setOffset(0, 0);
            controller.draggedCell.setVisible(true);
            controller.draggedCell = null;
            controller.dragView.invalidate();
        }
        controller.animating = false;
    }
}
