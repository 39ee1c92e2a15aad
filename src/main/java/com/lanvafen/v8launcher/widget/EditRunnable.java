package com.lanvafen.v8launcher.widget;

class EditRunnable implements Runnable {
    final WorkSpace workSpace;

    EditRunnable(WorkSpace workSpace) {
        this.workSpace = workSpace;
    }

    @Override
    public void run() {
        // Does nothing once editing has ended. Closing an open folder replaces the page refresh.
        // The hot seat refreshes either way, then enterEditRunnable runs 50 ms later.
        if (this.workSpace.state == WorkSpaceState.EDITING) {
            if (this.workSpace.launcher.getFolderLayer().isOpen()) {
                this.workSpace.launcher.getFolderLayer().close();
            } else {
                this.workSpace.notifyPagesChanged();
            }
            this.workSpace.launcher.getHotSeat().refresh();
            this.workSpace.postDelayed(this.workSpace.enterEditRunnable, 50);
        }
    }
}
