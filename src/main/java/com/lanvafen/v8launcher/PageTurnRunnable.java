/*
 * Moves the active paged view by one page during a drag: direction 0 goes to the previous page and
 * 1 to the next, stopping at the first and last pages. It tells the drag controller about the
 * switch before scrolling. In every case it then resets the controller's scroll state and
 * distance. If the drag is still going, it checks auto-scroll again at the last pointer position,
 * so holding near an edge keeps turning pages.
 */
package com.lanvafen.v8launcher;

import com.lanvafen.v8launcher.widget.ScreenPagedView;

class PageTurnRunnable implements Runnable {
    private int direction;
    final DragController controller;

    public PageTurnRunnable(DragController dragController) {
        this.controller = dragController;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    @Override
    public void run() {
        ScreenPagedView pagedView = this.controller.getActivePagedView();
        int i;
        if (this.direction == 0) {
            i = pagedView.getCurrentPage();
            if (i > pagedView.getFirstPageIndex()) {
                DragController.onPageSwitch(this.controller, pagedView, i, i - 1);
                pagedView.scrollToPrevious();
            }
        } else if (this.direction == 1) {
            i = pagedView.getCurrentPage();
            if (i < pagedView.getPageCount() - 1) {
                DragController.onPageSwitch(this.controller, pagedView, i, i + 1);
                pagedView.scrollToNext();
            }
        }
        this.controller.scrollState = 0;
        this.controller.totalMoveDistance = 0;
        if (this.controller.isDragging()) {
            this.controller.checkAutoScroll(this.controller.lastPosition[0], this.controller.lastPosition[1]);
        }
    }
}
