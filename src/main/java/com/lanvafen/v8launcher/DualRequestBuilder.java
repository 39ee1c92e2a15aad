package com.lanvafen.v8launcher;

import android.content.Context;

public class DualRequestBuilder extends ImageRequestBuilder {
    private final ModelSource firstSource;
    private final ModelSource secondSource;

    private final CacheSettings settings;

    DualRequestBuilder(Class transcodeClass, ModelSource firstSource,
                       ModelSource secondSource, Context context, ImageLoader imageLoader,
                       RequestTracker requestTracker, Lifecycle lifecycle, CacheSettings settings) {
        // The load provider must be built before super. The decoder type is fixed to
        // StreamBitmapDecoder and DrawableTranscoder, with no default decoder passed in.
        super(context, transcodeClass, buildLoadProvider(imageLoader, firstSource, secondSource, StreamBitmapDecoder.class, DrawableTranscoder.class, null),
                imageLoader,
                requestTracker,
                lifecycle);
        this.firstSource = firstSource;
        this.secondSource = secondSource;
        this.settings = settings;
    }

    private static LoadProviderImpl buildLoadProvider(ImageLoader imageLoader,
                                                      ModelSource firstSource, ModelSource secondSource, Class resourceClass,
                                                      Class transcodeClass,
                                                      ResourceDecoder defaultDecoder) {
        // With both sources null there is no provider, and super receives null.
        if ((firstSource == null) && (secondSource == null)) {
            return null;
        }

        ResourceDecoder fileDecoder = defaultDecoder;
        if (fileDecoder == null) {
            // With no default decoder given, one is looked up from imageLoader for these classes.
            fileDecoder = imageLoader.buildDecoder(resourceClass, transcodeClass);
        }

        // The encoder writes StreamData for the decoded resource class.
        ResourceEncoder encoder = imageLoader.buildEncoder(StreamData.class,
                resourceClass);
        // One loader wraps both sources so a request can draw on either.
        DualModelLoader loader = new DualModelLoader(firstSource, secondSource);
        return new LoadProviderImpl(loader, fileDecoder, encoder);
    }
}
