package com.lanvafen.v8launcher.activity;

import android.support.v4.content.LocalBroadcastManager;

import com.lanvafen.v8launcher.LauncherApplication;

/**
 * Unregisters the host activity's location receiver and clears its registered flag so it isn't
 * unregistered twice.
 */
class LocationReceiverUnregister implements Runnable {


    final LocationResultReceiver host;

    LocationReceiverUnregister(LocationResultReceiver receiver) {
        this.host = receiver;
    }

    @Override
    public void run() {
        LocalBroadcastManager.getInstance(LauncherApplication.getInstance()).unregisterReceiver(host.activity.receiver);
        host.activity.receiverRegistered = false;
    }
}
