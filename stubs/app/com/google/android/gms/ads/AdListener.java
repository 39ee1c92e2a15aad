/*
 * Stand-in for Google Mobile Ads' AdListener (play-services-ads is served by no registry here).
 * The stand-in AdView never fills, so only onAdFailedToLoad is ever called.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }
}
