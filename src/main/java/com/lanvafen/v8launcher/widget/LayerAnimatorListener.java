/*
 * After the layer's animation ends normally, shows the menu; a cancel only clears the changed flag
 * and shows no menu.
 */
package com.lanvafen.v8launcher.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class LayerAnimatorListener extends AnimatorListenerAdapter {
	final Touch3dLayer layer;

	LayerAnimatorListener(Touch3dLayer touchLayer) {
		layer = touchLayer;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		layer.changed = false;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		layer.showMenu();
	}
}
