/*
 * Dismisses the AlertDialog it was built with and does nothing else, unlike
 * ConfirmDownloadClickListener, which also starts a download.
 */
package com.lanvafen.v8launcher.activity;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final ThemeDetailActivity activity;
    final AlertDialog dialog;

    DismissDialogClickListener(ThemeDetailActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
