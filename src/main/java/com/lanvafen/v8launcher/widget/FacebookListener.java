/*
 * Native-ad callback that stores loaded ad content on the theme item for later use. Errors and
 * clicks are ignored, so a failed load leaves any earlier content in place.
 */
package com.lanvafen.v8launcher.widget;

import com.lanvafen.v8launcher.AdContent;
import com.lanvafen.v8launcher.AdError;
import com.lanvafen.v8launcher.NativeAdListener;

class FacebookListener implements NativeAdListener {
    final ThemeFacebookItem item;

    FacebookListener(ThemeFacebookItem facebookItem) {
	item = facebookItem;
    }

    @Override
    public void onError(AdContent content, AdError error) {
    }

    @Override
    public void onAdLoaded(AdContent content) {
	// Each successful load overwrites the previously stored content.
	item.adContent = content;
    }

    @Override
    public void onAdClicked(AdContent content) {
    }
}
