/*
 * Closes the open folder at the end of a drag, but does nothing while the folder layer is still
 * animating. It first returns any cell the drag pushed out to the target layout's grid. It then
 * either puts the controller's target cell in the folder cell's slot, or saves the folder's
 * contents and deletes the folder if it ended up empty. In both cases it then closes the folder.
 */
package com.lanvafen.v8launcher;

import com.lanvafen.v8launcher.LaunchModel.LaunchServices;
import com.lanvafen.v8launcher.widget.CellGridView;
import com.lanvafen.v8launcher.widget.FolderLayer;

class FolderCloseRunnable implements Runnable {
    final DragController controller;

    FolderCloseRunnable(DragController dragController) {
        this.controller = dragController;
    }

    @Override
    public void run() {
        // Drops any queued run of the controller's folder-close runnable, so it cannot fire again
        // after this one.
        this.controller.handler.removeCallbacks(this.controller.folderCloseRunnable);
        FolderLayer folderLayer = this.controller.launcher.getFolderLayer();
        if (!folderLayer.isAnimating()) {
            if (this.controller.kickedOutCell != null) {
                CellGridView appContainer = this.controller.getTargetLayout().getAppContainer();
                appContainer.clearOccupiedCell();
                // If the grid refuses the cell, it throws rather than losing the cell.
                if (appContainer.appendCell(this.controller.kickedOutCell)) {
                    this.controller.kickedOutCell = null;
                } else {
                    throw new RuntimeException("mKickedOutCell is not added!");
                }
            }
            FolderItem folderCell = folderLayer.getFolderCell();
            CellGridView appContainer;
            if (this.controller.targetCell != null && this.controller.targetContainer != null) {
                // The index is read before removal so the target cell takes the folder's exact
                // position; a folder missing from the container fails fast.
                int index = this.controller.targetContainer.getCellList().indexOf(folderCell);
                if (index < 0) {
                    throw new IndexOutOfBoundsException();
                }
                this.controller.targetContainer.removeCell(folderCell);
                this.controller.targetContainer.replaceCellAt(this.controller.targetCell, index, false);
            } else {
                folderLayer.saveFolderContents();
                // An empty folder is removed from its grid, the remaining cells animate to their
                // bounds, and message 11 with the folder's info is sent to the launch model.
                if (folderCell.getInfo().children.isEmpty()) {
                    appContainer = folderCell.getParentView();
                    if (appContainer == null) {
                        throw new RuntimeException("appContainer must not be null!");
                    }
                    appContainer.removeCell(folderCell);
                    appContainer.animateCellsToBounds(false);
                    LaunchServices.getInstance().getLaunchModel().sendMessage(11, -1, folderCell.getInfo());
                }
            }
            this.controller.launcher.closeFolder();
        }
    }
}
