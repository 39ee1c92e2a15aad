package com.lanvafen.v8launcher.widget;

import android.util.Log;

import com.google.android.gms.ads.AdView;
import com.lanvafen.v8launcher.R;

/**
 * Marks the search banner as loaded and redraws the list, so the banner row shows the ad instead
 * of the house image. A failed load leaves the house image.
 */
class AdMobAdListener extends com.google.android.gms.ads.AdListener {
    private static final String TAG = AdMobAdListener.class.getSimpleName();
    final SearchLayout owner;
    final AdView adView;
    final String source;

    AdMobAdListener(SearchLayout owner, AdView adView, String source) {
        this.owner = owner;
        this.adView = adView;
        this.source = source;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        adView.setTag(R.id.ad_loaded, Boolean.TRUE);
        owner.adapter.notifyDataSetChanged();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        Log.i(TAG, "no " + source + " search banner (" + errorCode + "), the house image stays");
    }
}
