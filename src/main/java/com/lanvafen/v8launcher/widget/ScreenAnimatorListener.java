/*
 * When a screen animation ends, runs the owner's pendingAnimationEnd first and the caller's
 * runnable second. After animateScreenOut, this removes the extra screen before the caller's end
 * action runs.
 */
package com.lanvafen.v8launcher.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ScreenAnimatorListener extends AnimatorListenerAdapter {
	final ScreenPagedView owner;
	final Runnable runnable;

	ScreenAnimatorListener(ScreenPagedView owner, Runnable runnable) {
	    this.owner = owner;
	    this.runnable = runnable;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
	    if (owner.pendingAnimationEnd != null) {
		owner.pendingAnimationEnd.run();
	    }

	    if (runnable != null) {
		runnable.run();
	    }
	}
    };
