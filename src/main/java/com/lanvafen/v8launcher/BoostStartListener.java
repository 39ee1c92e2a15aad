/*
 * Counts the end of the drain animation as one of the two steps BoostItem.advanceTick waits for
 * before starting the rescan.
 */
package com.lanvafen.v8launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class BoostStartListener extends AnimatorListenerAdapter {

    BoostStartListener(final BoostItem owner) {
        this.owner = owner;
    }

    private final BoostItem owner;

    @Override
    public void onAnimationEnd(Animator animator) {
        owner.advanceTick();
    }
}
