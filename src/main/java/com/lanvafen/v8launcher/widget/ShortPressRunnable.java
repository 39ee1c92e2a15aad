/*
 * Deferred tap for a CellGridView: setX and setY store the touch point, and run dispatches a cell
 * click there with coordinates truncated to ints.
 */
package com.lanvafen.v8launcher.widget;

final class ShortPressRunnable implements Runnable {
    private float x;
    private float y;

    final CellGridView owner;

    ShortPressRunnable(CellGridView owner) {
        this.owner = owner;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    @Override
    public void run() {
        this.owner.dispatchCellClick((int) this.x, (int) this.y);
    }
}
