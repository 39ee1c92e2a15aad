/*
 * Deferred long press for a CellGridView: setX and setY store the point, and run flags
 * longPressTriggered, then starts a drag there at int-truncated coordinates.
 */
package com.lanvafen.v8launcher.widget;

final class LongPressRunnable implements Runnable {
    private float x;
    private float y;

    final CellGridView owner;

    LongPressRunnable(CellGridView owner) {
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
        this.owner.longPressTriggered = true;
        this.owner.startDragAt((int) this.x, (int) this.y);
    }
}
