package com.lanvafen.v8launcher;

import android.content.Context;

public class ClassRequestBuilder extends GenericRequestBuilder {
    private final ModelSource source;
    private final Class decoderClass;
    private final Class transcoderClass;
    private final CacheSettings settings;

    ClassRequestBuilder(Context context, ImageLoader imageLoader,
                        Class transcodeClass, ModelSource source, Class decoderClass,
                        Class transcoderClass, RequestTracker requestTracker, Lifecycle lifecycle,
                        CacheSettings settings) {
        // The provider is built before super, using Decoders.fileDecoder() as its file decoder.
        super(
                context,
                transcodeClass,
                buildLoadProvider(imageLoader, source, decoderClass,
                        transcoderClass, Decoders.fileDecoder()),
                transcoderClass,
                imageLoader,
                requestTracker,
                lifecycle
        );
        this.source = source;
        this.decoderClass = decoderClass;
        this.transcoderClass = transcoderClass;
        this.settings = settings;
    }

    private static LoadProvider buildLoadProvider(ImageLoader imageLoader,
                                                  ModelSource source, Class decoderClass, Class transcoderClass,
                                                  ResourceDecoder defaultFileDecoder) {
        // The encoder is looked up by decoder and transcoder class, and the source itself acts as
        // the loader.
        ResourceEncoder encoder = imageLoader.buildEncoder(decoderClass,
                transcoderClass);
        return new LoadProviderImpl(source, defaultFileDecoder, encoder);
    }
}
