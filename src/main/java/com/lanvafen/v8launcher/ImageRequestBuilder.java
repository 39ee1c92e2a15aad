package com.lanvafen.v8launcher;

import android.content.Context;
import android.widget.ImageView;

/**
 * Each override calls super and returns this, so chained calls keep this subtype.
 */
public class ImageRequestBuilder extends GenericRequestBuilder {
    ImageRequestBuilder(Context context, Class transcodeClass,
                        LoadProvider loadProvider, ImageLoader imageLoader, RequestTracker requestTracker,
                        Lifecycle lifecycle) {
        super(context, transcodeClass, loadProvider, DrawableTranscoder.class, imageLoader, requestTracker, lifecycle);
        // Cross-fade is on by default; dontAnimate turns it off for a request.
        crossFade();
    }

    public ImageRequestBuilder centerCrop() {
        // Each transform call sets the whole transformation list, so centerCrop and fitCenter
        // replace each other.
        return transform(new Transformation[]{Transformations.centerCrop()});
    }

    public ImageRequestBuilder placeholder(final int resourceId) {
        super.placeholder(resourceId);
        return this;
    }

    public ImageRequestBuilder override(int overrideWidth, int overrideHeight) {
        super.override(overrideWidth, overrideHeight);
        return this;
    }

    public ImageRequestBuilder listener(RequestListener requestListener) {
        super.listener(requestListener);
        return this;
    }

    public ImageRequestBuilder diskCacheStrategy(DiskCacheStrategy strategy) {
        super.diskCacheStrategy(strategy);
        return this;
    }

    public ImageRequestBuilder priority(Priority priority) {
        super.priority(priority);
        return this;
    }

    public ImageRequestBuilder signature(Key signature) {
        super.signature(signature);
        return this;
    }

    public ImageRequestBuilder error(Object resourceId) {
        super.error(resourceId);
        return this;
    }

    public ImageRequestBuilder skipMemoryCache(boolean skip) {
        super.skipMemoryCache(skip);
        return this;
    }

    public ImageRequestBuilder fitCenter() {
        return transform(new Transformation[]{Transformations.fitCenter()});
    }

    @Override
    public Target into(ImageView view) {
        return super.into(view);
    }

    public ImageRequestBuilder transform(Transformation... transformation) {
        super.transform(transformation);
        return this;
    }

    public final ImageRequestBuilder crossFade() {
        super.animate(new CrossFadeFactory());
        return this;
    }

    /**
     * clone returns the typed copy from copy().
     */
    @Override
    public Object clone() {
        return copy();
    }

    public ImageRequestBuilder dontAnimate() {
        super.dontAnimate();
        return this;
    }

    public ImageRequestBuilder copy() {
        return (ImageRequestBuilder) super.copy();
    }

    /**
     * Hooks called by the base class route to the typed transforms here.
     */
    @Override
    void applyFitCenter() {
        fitCenter();
    }

    @Override
    void applyCenterCrop() {
        centerCrop();
    }
}
