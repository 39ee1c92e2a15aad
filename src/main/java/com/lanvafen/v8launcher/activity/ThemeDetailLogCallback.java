/*
 * Logs at debug level whether a request made for ThemeDetailActivity succeeded or failed. Each
 * line is tagged with the activity's className and written only when debugEnabled is set; the
 * response text is ignored.
 */
package com.lanvafen.v8launcher.activity;

import android.util.Log;

import com.lanvafen.v8launcher.StringCallback;

class ThemeDetailLogCallback implements StringCallback {
    final ThemeDetailActivity activity;

    ThemeDetailLogCallback(ThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        if (activity.debugEnabled) {
            Log.d(activity.className, activity.className + "->onSuccess()");
        }
    }

    @Override
    public void onFailure(String response) {
        if (activity.debugEnabled) {
            Log.d(activity.className, activity.className + "->onFailure()");
        }
    }
}
