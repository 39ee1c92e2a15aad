/*
 * Reacts to the Google Mobile Ads banner on the boost screen. A load logs event HBAD02 with the ad
 * id, shows adview_container and adds PopBoostActivity.adView to it. An open logs HBAD03, and a
 * failed load hands over to initAdLayout.
 */
package com.lanvafen.v8launcher.activity;

import android.view.View;
import android.widget.FrameLayout;

import com.lanvafen.v8launcher.EventTracker;
import com.lanvafen.v8launcher.R;

class PopBoostAdListener extends com.google.android.gms.ads.AdListener {
    final PopBoostActivity activity;
    final String adId;

    PopBoostAdListener(PopBoostActivity activity, String adId) {
        this.activity = activity;
        this.adId = adId;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        EventTracker.trackEvent(activity.getApplicationContext(), "HBAD02", adId);
        FrameLayout container = (FrameLayout) activity.findViewById(R.id.adview_container);
        container.setVisibility(View.VISIBLE);
        // A parented adView is already attached, and adding it again would throw, so later loads
        // only reset visibility.
        if (activity.adView.getParent() == null) {
            container.addView(activity.adView);
            activity.animateIn(container);
        }
    }

    @Override
    public void onAdFailedToLoad(int i) {
        super.onAdFailedToLoad(i);
        activity.initAdLayout();
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        EventTracker.trackEvent(activity.getApplicationContext(), "HBAD03", adId);
    }
}
