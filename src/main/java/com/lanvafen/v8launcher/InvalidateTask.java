/*
 * Runnable that asks one launcher item to redraw through its parent view when it runs.
 */
package com.lanvafen.v8launcher;

class InvalidateTask implements Runnable {
	final LauncherItem item;

    InvalidateTask(LauncherItem item) {
        this.item = item;
    }

    @Override
    public void run() {
        item.invalidateView();
    }
}
