/*
 * Delivers a load failure to the loader's presenter callback; notifyError posts it to the main
 * thread.
 */
package com.lanvafen.v8launcher;

class ErrorTask implements Runnable {
    final PageLoader loader;
    final int loadType;
    final String message;

    ErrorTask(PageLoader loader, int loadType, String message) {
        this.loader = loader;
        this.loadType = loadType;
        this.message = message;
    }

    @Override
    public void run() {
        // The callback is null after detach, so late errors are dropped.
        if (loader.callback != null) {
            loader.callback.onError(loadType, message);
        }
    }
}
