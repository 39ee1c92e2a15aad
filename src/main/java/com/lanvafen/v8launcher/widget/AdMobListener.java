package com.lanvafen.v8launcher.widget;

/**
 * Sets item.adLoaded to true in a() and to false in a(int), each after the superclass call.
 */
class AdMobListener extends com.google.android.gms.ads.a {
    final ThemeAdMobBannerItem item;

    AdMobListener(ThemeAdMobBannerItem bannerItem) {
	item = bannerItem;
    }

    @Override
    public void a() {
	super.a();
	item.adLoaded = true;
    }

    @Override
    public void a(int i) {
	super.a(i);
	item.adLoaded = false;
    }
}
