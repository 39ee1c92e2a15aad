/*
 * Turns package-added and package-removed broadcasts for other apps into LauncherModel messages 2
 * and 3 carrying the package name. It keeps the model only through a weak reference, so the
 * receiver does not keep it reachable.
 */
package com.lanvafen.v8launcher.LaunchModel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

class PackageChangeReceiver extends BroadcastReceiver {
    private WeakReference modelRef;
    public PackageChangeReceiver(LauncherModel model) {
        modelRef = new WeakReference<>(model);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Uri uri = intent.getData();
        // For a data URI such as package:com.example.app, the scheme-specific part is the package
        // name.
        String packageName = uri.getSchemeSpecificPart();
        if (TextUtils.isEmpty(packageName) || packageName.equals(context.getPackageName())) {
            return;
        }

        // Once the model has been garbage-collected, broadcasts are dropped.
        if (modelRef == null || modelRef.get() == null) {
            return;
        }

        if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
            ((LauncherModel)modelRef.get()).sendMessage(2, -1, packageName);
        }

        if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
            ((LauncherModel)modelRef.get()).sendMessage(3, -1, packageName);
        }
    }
}
