package com.lanvafen.v8launcher.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Same as HideLayerAnimatorListener: changed is cleared, then the layer is hidden and reset when
 * the animation ends.
 */
class CollapseMenuAnimatorListener extends AnimatorListenerAdapter {
	final Touch3dLayer layer;

	CollapseMenuAnimatorListener(Touch3dLayer touchLayer) {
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
