/*
 * Finishes closing the folder layer when its animation ends. It shows and redraws the folder's
 * cell again, drops the layer's reference to it, clears the preview bitmap and hides the layer.
 */
package com.lanvafen.v8launcher.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class FolderCloseAnimationListener extends AnimatorListenerAdapter {
    final FolderLayer layer;

    FolderCloseAnimationListener(FolderLayer layer) {
        this.layer = layer;
    }

    public void onAnimationEnd(Animator animation) {
        if (this.layer.folderCell != null) {
            this.layer.folderCell.setVisible(true);
            this.layer.folderCell.invalidateView();
        }
        this.layer.folderCell = null;
        this.layer.previewImage.setImageBitmap(null);
        // The layer is hidden and the bitmap released before animating is cleared.
        this.layer.setVisibility(View.GONE);
        this.layer.animating = false;
    }
}
