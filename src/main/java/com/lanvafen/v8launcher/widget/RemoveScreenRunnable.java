/*
 * Removes the extra screen (id -201) from the owner's map, order list and children, then
 * optionally removes empty screens. animateScreenOut stores it as the action to run when the fade
 * ends.
 */
package com.lanvafen.v8launcher.widget;

class RemoveScreenRunnable implements Runnable {
	final ScreenPagedView owner;
	final AdCellLayout screen;
	final boolean removeEmpty;

	RemoveScreenRunnable(ScreenPagedView owner, AdCellLayout screen,
		boolean removeEmpty) {
		this.owner = owner;
		this.screen = screen;
		this.removeEmpty = removeEmpty;
	}

	@Override
	public void run() {
		if (owner.hasExtraScreen()) {
			owner.screenMap.remove(-201);
			owner.screenOrder.remove((Integer) (-201));
			owner.removeView(screen);

			if (removeEmpty) {
				owner.removeEmptyScreens();
			}
		}
	}
};
