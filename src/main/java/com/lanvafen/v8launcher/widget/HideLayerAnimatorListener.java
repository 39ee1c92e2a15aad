/*
 * Finishes a hide animation of the layer. Both cancel and end clear the layer's changed flag, but
 * only a normal end also makes the layer GONE and resets it.
 */
package com.lanvafen.v8launcher.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideLayerAnimatorListener extends AnimatorListenerAdapter {
	final Touch3dLayer layer;

	HideLayerAnimatorListener(Touch3dLayer touchLayer) {
		layer = touchLayer;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		layer.changed = false;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		layer.changed = false;
		layer.setVisibility(View.GONE);
		layer.reset();
	}
}
