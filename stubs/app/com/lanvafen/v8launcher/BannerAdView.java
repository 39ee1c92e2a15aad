/*
 * Stand-in for the Facebook Audience Network's banner AdView (that SDK is served by no registry
 * here). It never fills: loadAd() reports "no fill" later on the main looper.
 */
package com.lanvafen.v8launcher;

import android.content.Context;
import android.widget.FrameLayout;

public class BannerAdView extends FrameLayout implements NoFill.Source {
    private final String placementId;
    private NativeAdListener listener;
    private boolean destroyed;

    public BannerAdView(Context context, String placementId, BannerAdSize size) {
        super(context);
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    @Override
    public NativeAdListener listener() {
        return destroyed ? null : listener;
    }

    public void loadAd() {
        NoFill.report(this, placementId);
    }

    @Override
    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
