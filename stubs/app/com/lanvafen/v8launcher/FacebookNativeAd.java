/*
 * Stand-in for the Facebook Audience Network's NativeAd (that SDK is served by no registry here).
 * It never fills: load() reports "no fill" later on the main looper, so its text and image
 * getters have nothing to return.
 */
package com.lanvafen.v8launcher;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class FacebookNativeAd implements NoFill.Source {
    private final String placementId;
    private NativeAdListener listener;
    private boolean destroyed;

    public FacebookNativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    @Override
    public NativeAdListener listener() {
        return destroyed ? null : listener;
    }

    public void load() {
        NoFill.report(this, placementId);
    }

    public String getTitle() {
        return null;
    }

    public String getSubtitle() {
        return null;
    }

    public String getBody() {
        return null;
    }

    public String getCallToAction() {
        return null;
    }

    public String getIconUrl() {
        return null;
    }

    public String getCoverUrl() {
        return null;
    }

    public String getIcon() {
        return getIconUrl();
    }

    public String getCoverImage() {
        return getCoverUrl();
    }

    public void registerView(View view) {
    }

    @Override
    public void destroy() {
        destroyed = true;
    }

    /** Loads an ad image into a view; an ad that never filled has no image, so the view is left. */
    public static void loadImage(String url, ImageView view) {
    }

    public static void displayImage(String url, ImageView view) {
        loadImage(url, view);
    }
}
