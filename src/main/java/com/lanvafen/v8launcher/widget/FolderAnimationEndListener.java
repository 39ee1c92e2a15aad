/*
 * Clears the folder layer's animating flag when the animation ends, which also happens after a
 * cancel.
 */
package com.lanvafen.v8launcher.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class FolderAnimationEndListener extends AnimatorListenerAdapter {
    final FolderLayer layer;

    FolderAnimationEndListener(FolderLayer layer) {
        this.layer = layer;
    }

    public void onAnimationEnd(Animator animation) {
        this.layer.animating = false;
    }
}
