package com.lanvafen.v8launcher;

import com.lanvafen.v8launcher.data.VSPagedListListener;

/**
 * Settings of a {@link PageLoader}: url and item class are required.
 */
public class PageLoaderBuilder {
    String url;
    Class clz;
    boolean pageable;
    boolean useCache;
    VSPagedListListener parseConfig;
    /** 1 GET, 2 POST. */
    int requestMethod = 1;
    BodyProvider bodyProvider;

    public PageLoaderBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PageLoaderBuilder clz(Class clz) {
        this.clz = clz;
        return this;
    }

    /**
     * Whether "page=N" is added to the url and more pages are loaded.
     */
    public PageLoaderBuilder pageable(boolean pageable) {
        this.pageable = pageable;
        return this;
    }

    public PageLoaderBuilder useCache(boolean useCache) {
        this.useCache = useCache;
        return this;
    }

    public PageLoader build() {
        return new PageLoader(this);
    }
}
