/*
 * Loader-thread task that passes one response body, with the context and force flag kept by its
 * FeedbackCallback, to FeedbackManager.parseFeedback.
 */
package com.lanvafen.v8launcher.data;

class FeedbackResponseTask implements Runnable {

    final FeedbackCallback callback;
    final String data;

    FeedbackResponseTask(FeedbackCallback callback, String data) {
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void run() {
        FeedbackManager.parseFeedback(callback.context, data, callback.forceRefresh);
    }
}
