package com.lanvafen.v8launcher.utils;

/**
 * Told on the main thread how a {@link DownloadTask} request ended.
 */
public interface ResultCallback {
    void onSuccess();

    void onFailure();
}
