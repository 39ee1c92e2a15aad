/*
 * When a grid animation ends, clears the view's animating flag and its running-animator reference,
 * then redraws so the settled state is shown.
 */
package com.lanvafen.v8launcher.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ClearFlagAnimatorListener extends AnimatorListenerAdapter {
	final CellGridView view;

	ClearFlagAnimatorListener(CellGridView gridView) {
		view = gridView;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		view.animating = false;
		view.runningAnimator = null;
		view.invalidate();
	}
}
