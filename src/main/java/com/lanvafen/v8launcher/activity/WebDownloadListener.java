package com.lanvafen.v8launcher.activity;

import android.webkit.DownloadListener;

import com.lanvafen.v8launcher.utils.ApkInstaller;

/**
 * Hands a link the page wants downloaded to the system, which opens it with the browser or the
 * app that handles it (a store link opens the store).
 */
class WebDownloadListener implements DownloadListener {
    final WebActivity activity;

    WebDownloadListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        ApkInstaller.openUrl(activity, url);
    }
}
