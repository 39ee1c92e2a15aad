/*
 * Blinks the cell under a drag while it stays pressed, flipping its selection every 200 ms, and
 * passes it to DragController.onHoverTimeout once hoverTime passes 3.
 */
package com.lanvafen.v8launcher;

class HoverRunnable implements Runnable {
    final DragController controller;

    HoverRunnable(DragController dragController) {
        this.controller = dragController;
    }

    @Override
    public void run() {
        if ((this.controller.hoverCell != null) && (this.controller.hoverCell.isPressed())) {
            this.controller.hoverTime += 1;
            this.controller.hoverCell.setSelected(!this.controller.hoverCell.isSelected());
            if (this.controller.hoverTime > 3) {
                DragController.onHoverTimeout(this.controller, this.controller.hoverCell);
                return;
            }
            // Posts the controller's stored runnable again, so the loop ends when the cell is
            // released or cleared.
            this.controller.handler.postDelayed(this.controller.hoverRunnable, 200L);
        }
    }
}
