/*
 * Queues a download of its URL with the system DownloadManager when the dialog button it is
 * attached to is pressed, whichever button that is.
 */
package com.lanvafen.v8launcher.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

class DownloadDialogClickListener implements DialogInterface.OnClickListener {
    private String url;
    private Context context;

    public DownloadDialogClickListener(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DownloadManager downloadMgr = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        Uri uri = Uri.parse(url);
        // The bare request uses DownloadManager's defaults; Request rejects a URI whose scheme is
        // not http or https.
        DownloadManager.Request request = new DownloadManager.Request(
                uri);
        downloadMgr.enqueue(request);
    }
}
