package com.lanvafen.v8launcher;

import android.content.Context;

import com.inmobi.ads.InMobiNative;

/**
 * Keeps the owning adapter and its context, both fixed at construction.
 */
class InMobiNativeListener implements InMobiNative.NativeAdListener {
    final InMobiNativeAdapter owner;
    final Context context;
    InMobiNativeListener(InMobiNativeAdapter adapter,
                         Context context) {
        owner = adapter;
        this.context = context;
    }
}
