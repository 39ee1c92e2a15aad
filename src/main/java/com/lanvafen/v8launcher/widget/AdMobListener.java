package com.lanvafen.v8launcher.widget;

/**
 * Sets item.adLoaded to true in onAdLoaded() and to false in onAdFailedToLoad(int), each after the superclass call.
 */
class AdMobListener extends com.google.android.gms.ads.AdListener {
    final ThemeAdMobBannerItem item;

    AdMobListener(ThemeAdMobBannerItem bannerItem) {
	item = bannerItem;
    }

    @Override
    public void onAdLoaded() {
	super.onAdLoaded();
	item.adLoaded = true;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
	super.onAdFailedToLoad(errorCode);
	item.adLoaded = false;
    }
}
