/*
 * Deferred drop for a CellGridView: run drops whatever item, x and y hold at that moment via
 * dropCellAt, and does nothing while item is null.
 */
package com.lanvafen.v8launcher.widget;

import com.lanvafen.v8launcher.LauncherItem;

class PendingCallRunnable implements Runnable {
    public LauncherItem item;

    public int x;

    public int y;

    final CellGridView owner;

    PendingCallRunnable(CellGridView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (this.item != null) {
            this.owner.dropCellAt(this.item, this.x, this.y);
        }
    }
}
