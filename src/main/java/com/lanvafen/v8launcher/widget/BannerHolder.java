package com.lanvafen.v8launcher.widget;

import android.widget.ImageView;

/**
 * Holder of the banner row: the container a loaded ad view goes into, and the house image shown
 * until then.
 */
class BannerHolder {

    AdContainer adContainer;

    ImageView defaultAdView;

}
