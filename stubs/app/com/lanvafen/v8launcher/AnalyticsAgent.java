/*
 * Stand-in for the Umeng-like analytics agent (served by no registry here): events are logged.
 */
package com.lanvafen.v8launcher;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class AnalyticsAgent {
    private AnalyticsAgent() {
    }

    public static void onEvent(Context context, String event) {
        Log.i("AnalyticsAgent", event);
    }

    public static void onEvent(Context context, String event, Map<String, String> attributes) {
        Log.i("AnalyticsAgent", event + " " + attributes);
    }
}
