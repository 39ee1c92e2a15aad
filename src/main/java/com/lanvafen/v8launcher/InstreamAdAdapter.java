package com.lanvafen.v8launcher;

import android.content.Context;

import java.util.Map;

/**
 * Base for in-stream adapters; the format is INSTREAM unless a subclass overrides it.
 */
public abstract class InstreamAdAdapter implements AdAdapter {

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.INSTREAM;
    }

    public abstract void loadAd(Context context, InstreamAdConfig config, Map options, InstreamAdListener listener);
    public abstract boolean isReady();
}
