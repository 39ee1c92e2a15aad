/*
 * Clears the layer's changed flag when its animation ends or is cancelled, and does nothing else;
 * once the flag is clear, HideOnClickListener will hide the layer again.
 */
package com.lanvafen.v8launcher.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ResetLayerAnimatorListener extends AnimatorListenerAdapter {
	final Touch3dLayer layer;

	ResetLayerAnimatorListener(Touch3dLayer touchLayer) {
		layer = touchLayer;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		layer.changed = false;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		layer.changed = false;
	}
}
