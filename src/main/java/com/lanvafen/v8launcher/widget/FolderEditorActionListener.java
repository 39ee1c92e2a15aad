/*
 * Saves a folder rename when the keyboard's done action fires. The edited text goes into the
 * folder's info and its shown title, the keyboard is hidden, and the event is consumed.
 */
package com.lanvafen.v8launcher.widget;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.lanvafen.v8launcher.LaunchModel.LaunchServices;

class FolderEditorActionListener implements TextView.OnEditorActionListener {
    final FolderLayer layer;

    FolderEditorActionListener(FolderLayer layer) {
        this.layer = layer;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean intercepted = false;
        switch (actionId) {
            // Every action other than "done" is left unhandled and returns false.
            case EditorInfo.IME_ACTION_DONE:
                // folderCell must be set here, because its info is read without a null check.
                this.layer.folderCell.getInfo().title = this.layer.nameEditText.getText().toString();
                this.layer.folderCell.setTitle(this.layer.folderCell.getInfo().title);
                this.layer.hideKeyboard();
                // The model is messaged only when the new text differs from folderTitle, so
                // pressing done without a change sends nothing. TextUtils.equals also counts two
                // nulls as equal.
                if (!TextUtils.equals(this.layer.folderCell.getInfo().title, this.layer.folderTitle)) {
                    LaunchServices.getInstance().getLaunchModel().sendMessage(8, -1, this.layer.folderCell.getInfo());
                }
                intercepted = true;
                break;
        }
        return intercepted;
    }
}
