package com.lanvafen.v8launcher.widget;

class EditRunnable implements Runnable {
    final WorkSpace workSpace;

    EditRunnable(WorkSpace workSpace) {
        this.workSpace = workSpace;
    }

    @Override
    public void run() {
        // Does nothing once editing has ended. An open folder's pages are redrawn instead of the
        // workspace pages, so the folder stays open for renaming and drops.
        // The hot seat refreshes either way, then editRedrawRunnable runs 50 ms later.
        if (this.workSpace.state == WorkSpaceState.EDITING) {
            if (this.workSpace.launcher.getFolderLayer().isOpen()) {
                this.workSpace.launcher.getFolderLayer().resetPages();
            } else {
                this.workSpace.notifyPagesChanged();
            }
            this.workSpace.launcher.getHotSeat().resetLayout();
            this.workSpace.postDelayed(this.workSpace.editRedrawRunnable, 50);
        }
    }
}
