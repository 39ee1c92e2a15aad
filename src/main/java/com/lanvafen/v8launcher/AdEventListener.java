package com.lanvafen.v8launcher;

/**
 * Listener for ad events.
 */
public interface AdEventListener {
    /**
     * Ad loaded event
     */
    void onAdLoaded(AdUnit ad);

    /**
     * Ad loaded error, with AdError object
     */
    void onAdFailed(AdUnit ad, AdError error);

    /**
     * Ad clicked event, called when an ad got clicked.
     */
    void onAdClicked(AdUnit ad);

    /**
     * Ad closed event, called when an ad closed.
     */
    void onAdClosed(AdUnit ad);
}
