/*
 * Confirms a theme download from a dialog. A click asks ThemeDetailActivity to download the given
 * package from its URL, then dismisses the dialog the listener was built with.
 */
package com.lanvafen.v8launcher.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

class ConfirmDownloadClickListener implements View.OnClickListener {
    final ThemeDetailActivity activity;
    final Context context;
    final String packageName;
    final String downloadUrl;
    final AlertDialog dialog;

    ConfirmDownloadClickListener(ThemeDetailActivity activity, Context context, String packageName, String downloadUrl, AlertDialog dialog) {
        this.activity = activity;
        this.context = context;
        this.packageName = packageName;
        this.downloadUrl = downloadUrl;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The download starts before the dismiss, so an exception from startDownload leaves the
        // dialog open.
        activity.startDownload(context, packageName, downloadUrl);
        dialog.dismiss();
    }
}
