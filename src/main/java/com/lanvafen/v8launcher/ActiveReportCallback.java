/*
 * Receives the server's reply to an activity report. A body that checkResponse accepts sets the
 * stored flag named by eventKey to false. A rejected body or a transport failure leaves the flag
 * set, so the next activity check reports again.
 */
package com.lanvafen.v8launcher;

import android.content.Context;
import android.util.Log;

final class ActiveReportCallback implements StringCallback {
    final Context context;
    final String eventKey;

    ActiveReportCallback(Context context, String eventKey) {
        this.context = context;
        this.eventKey = eventKey;
    }

    @Override
    public void onSuccess(String string) {
        if(UserActiveReporter.checkResponse(UserActiveReporter.TAG, string)) {
            Log.d(UserActiveReporter.TAG, "onSuccess.onSuccess" + string);
            com.lanvafen.v8launcher.utils.SharedPrefs.saveBoolean(context, eventKey, false);
        } else {
            Log.d(UserActiveReporter.TAG, "onSuccess.onFailure");
        }
    }

    @Override
    public void onFailure(String errMsg) {

    }
}
