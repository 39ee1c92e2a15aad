package com.lanvafen.v8launcher.widget;

import android.util.Log;

import com.lanvafen.v8launcher.AdContent;
import com.lanvafen.v8launcher.AdError;
import com.lanvafen.v8launcher.BannerAdView;
import com.lanvafen.v8launcher.NativeAdListener;
import com.lanvafen.v8launcher.R;

/**
 * Marks the search banner as loaded and redraws the list, so the banner row shows the ad instead
 * of the house image. A failed load leaves the house image.
 */
class BannerAdListener implements NativeAdListener {
    private static final String TAG = BannerAdListener.class.getSimpleName();
    final SearchLayout owner;
    final BannerAdView adView;
    final String source;

    BannerAdListener(SearchLayout owner, BannerAdView adView, String source) {
        this.owner = owner;
        this.adView = adView;
        this.source = source;
    }

    @Override
    public void onError(AdContent ad, AdError error) {
        Log.i(TAG, "no " + source + " search banner (" + error.getErrorMessage() + "), the house image stays");
    }

    @Override
    public void onAdLoaded(AdContent ad) {
        adView.setTag(R.id.ad_loaded, Boolean.TRUE);
        owner.adapter.notifyDataSetChanged();
    }

    @Override
    public void onAdClicked(AdContent ad) {
        Log.i(TAG, source + " search banner clicked");
    }
}
