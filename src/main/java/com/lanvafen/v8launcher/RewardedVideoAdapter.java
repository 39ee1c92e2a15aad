package com.lanvafen.v8launcher;

import android.content.Context;

import java.util.Map;

/**
 * Base for rewarded video adapters; the format is REWARDED_VIDEO unless a subclass overrides it.
 */
public abstract class RewardedVideoAdapter implements AdAdapter {
    public abstract void loadAd(Context context, RewardedVideoListener listener, Map params);
    public abstract boolean isReady();

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.REWARDED_VIDEO;
    }

    protected AdConfig adConfig;
}
