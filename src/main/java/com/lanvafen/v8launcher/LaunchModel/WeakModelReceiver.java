/*
 * Broadcast receiver holding its LauncherModel through a weak reference, so registration does not
 * keep the model reachable. onReceive checks that the reference exists and the model is live.
 */
package com.lanvafen.v8launcher.LaunchModel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

class WeakModelReceiver extends BroadcastReceiver {
    private WeakReference modelRef;

    public WeakModelReceiver(LauncherModel model) {
        this.modelRef = new WeakReference(model);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (this.modelRef == null) {
            return;
        }

        if (this.modelRef.get() == null) {
            return;
        }
    }
}
