/*
 * Carries the context and the force flag from requestFeedback to the parse step. A successful
 * response body is moved onto the loader thread through FeedbackResponseTask, so parsing and
 * preference writes happen off the callback thread.
 */
package com.lanvafen.v8launcher.data;

import android.content.Context;

import com.lanvafen.v8launcher.StringCallback;
import com.lanvafen.v8launcher.ThreadHelper;

final class FeedbackCallback implements StringCallback {

    final Context context;
    final boolean forceRefresh;

    FeedbackCallback(Context context, boolean forceRefresh) {
        this.context = context;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public void onSuccess(String result) {
        ThreadHelper.getInstance().runOnLoaderThread(new FeedbackResponseTask(this, result));
    }

    @Override
    public void onFailure(String error) {

    }
}
