/*
 * Fills the boost screen's native ad card once PopBoostActivity.boostAd has loaded. It logs HBAD02
 * and shows ad_container. It fills the views with the cover, icon, title, body and call-to-action,
 * registers the container with the ad, and animates it in. Any error falls back to initAdLayout,
 * and a click logs HBAD03 with the ad id.
 */
package com.lanvafen.v8launcher.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvafen.v8launcher.AdContent;
import com.lanvafen.v8launcher.AdError;
import com.lanvafen.v8launcher.EventTracker;
import com.lanvafen.v8launcher.FacebookNativeAd;
import com.lanvafen.v8launcher.NativeAdListener;
import com.lanvafen.v8launcher.R;

class PopBoostNativeAdListener implements NativeAdListener {
    final PopBoostActivity activity;
    final String adId;

    PopBoostNativeAdListener(PopBoostActivity activity, String adId) {
        this.activity = activity;
        this.adId = adId;
    }

    @Override
    public void onAdLoaded(AdContent ad) {
        // A callback for any AdContent other than the current boostAd is ignored.
        if (ad == activity.boostAd) {
            EventTracker.trackEvent(activity.getApplicationContext(), "HBAD02", adId);
            View container = activity.findViewById(R.id.ad_container);
            container.setVisibility(View.VISIBLE);
            ImageView adBanner = (ImageView) container.findViewById(R.id.adview_banner);
            ImageView adIcon = (ImageView) container.findViewById(R.id.adview_icon);
            TextView adTitle = (TextView) container.findViewById(R.id.adview_title);
            TextView adContent = (TextView) container.findViewById(R.id.adview_summary);
            // Both images go through FacebookNativeAd.displayImage, which takes the ad's image and
            // the target ImageView.
            FacebookNativeAd.displayImage(activity.boostAd.getCoverImage(), adBanner);
            FacebookNativeAd.displayImage(activity.boostAd.getIcon(), adIcon);
            adTitle.setText(activity.boostAd.getTitle());
            adContent.setText(activity.boostAd.getBody());
            // The call-to-action button is looked up from the activity, not from inside the
            // container.
            TextView adButton = (TextView) activity.findViewById(R.id.btn_ad_click);
            adButton.setText(activity.boostAd.getCallToAction());
            activity.boostAd.registerView(container);
            activity.animateIn(container);
        }
    }

    @Override
    public void onError(AdContent ad, com.lanvafen.v8launcher.AdError error) {
        // Any error resets the layout through initAdLayout; unlike onAdLoaded, it does not compare
        // ad with boostAd.
        activity.initAdLayout();
    }

    @Override
    public void onAdClicked(AdContent ad) {
        EventTracker.trackEvent(activity.getApplicationContext(), "HBAD03", adId);
    }
}
