/*
 * Empties the folder name field on click; the folder's stored title is not touched here.
 */
package com.lanvafen.v8launcher.widget;

import android.view.View;

class FolderClearClickListener implements View.OnClickListener {
    final FolderLayer layer;

    FolderClearClickListener(FolderLayer layer) {
        this.layer = layer;
    }

    public void onClick(View v) {
        this.layer.nameEditText.setText("");
    }
}
