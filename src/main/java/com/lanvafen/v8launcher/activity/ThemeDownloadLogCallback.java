/*
 * Logs at debug level whether the download-count request sent by ThemeDownloadCallback succeeded.
 * It reaches ThemeDetailActivity's debugEnabled and className through its owner, and ignores the
 * response body.
 */
package com.lanvafen.v8launcher.activity;

import android.util.Log;

import com.lanvafen.v8launcher.StringCallback;

class ThemeDownloadLogCallback implements StringCallback {
    final ThemeDownloadCallback owner;

    ThemeDownloadLogCallback(ThemeDownloadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String response) {
        if (owner.activity.debugEnabled) {
            Log.d(owner.activity.className, owner.activity.className + "->onSuccess()");
        }
    }

    @Override
    public void onFailure(String response) {
        if (owner.activity.debugEnabled) {
            Log.d(owner.activity.className, owner.activity.className + "->onFailure()");
        }
    }
}
