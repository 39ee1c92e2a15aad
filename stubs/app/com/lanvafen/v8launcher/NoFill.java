/*
 * Part of the ad stand-ins (the Facebook Audience Network is served by no registry here): reports
 * "no fill" to a listener later on the main looper, since callers may set it after loading.
 */
package com.lanvafen.v8launcher;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

final class NoFill implements Runnable {
    interface Source extends AdContent {
        NativeAdListener listener();
    }

    private final Source ad;

    private NoFill(Source ad) {
        this.ad = ad;
    }

    static void report(Source ad, String placementId) {
        Log.i("AdStandIn", "no fill for placement " + placementId);
        new Handler(Looper.getMainLooper()).post(new NoFill(ad));
    }

    @Override
    public void run() {
        NativeAdListener listener = ad.listener();
        if (listener != null) {
            listener.onError(ad, AdError.NO_FILL);
        }
    }
}
