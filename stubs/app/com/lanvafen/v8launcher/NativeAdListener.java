/*
 * Stand-in for the Facebook Audience Network's ad listener (that SDK is served by no registry
 * here). The stand-in ads never fill, so only onError is ever called.
 */
package com.lanvafen.v8launcher;

public interface NativeAdListener {
    void onError(AdContent ad, AdError error);

    void onAdLoaded(AdContent ad);

    void onAdClicked(AdContent ad);
}
