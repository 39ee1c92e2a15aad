package com.lanvafen.v8launcher.utils;

/**
 * One file for {@link DownloadTask}: fetched from url into path, then the callback is told.
 */
public class DownloadRequest {
    public final String url;
    public final String path;
    public final ResultCallback callback;
    /** Set by the task once the whole file is written. */
    volatile boolean succeeded;

    public DownloadRequest(String url, String path, ResultCallback callback) {
        this.url = url;
        this.path = path;
        this.callback = callback;
    }
}
