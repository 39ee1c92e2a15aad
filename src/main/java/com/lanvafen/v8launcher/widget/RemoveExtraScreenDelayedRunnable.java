package com.lanvafen.v8launcher.widget;

/**
 * Re-enters removeExtraScreenDelayed with a delay of 0, so it runs the work instead of reposting
 * itself.
 */
class RemoveExtraScreenDelayedRunnable implements Runnable {
	final ScreenPagedView owner;
	final boolean animated;
	final Runnable runnable;
	final boolean removeEmpty;

	RemoveExtraScreenDelayedRunnable(ScreenPagedView owner, boolean animated,
		Runnable runnable, boolean removeEmpty) {
		this.owner = owner;
		this.animated = animated;
		this.runnable = runnable;
		this.removeEmpty = removeEmpty;
	}

	@Override
	public void run() {
		owner.removeExtraScreenDelayed(animated, runnable, 0, removeEmpty);
	}
};
