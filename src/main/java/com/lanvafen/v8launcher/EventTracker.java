/*
 * Forwards an analytics event to AnalyticsAgent and attaches an "appid" attribute when one is
 * given; a null context drops the event.
 */
package com.lanvafen.v8launcher;

import android.content.Context;

import java.util.HashMap;

public class EventTracker {
    private static final String TAG = EventTracker.class.getSimpleName();
    public static void trackEvent(Context context, String event, String appid) {
        if(null == context) {
            return;
        }
        HashMap<String, String> attributes = new HashMap<String, String>();
        if(appid != null) {
            attributes.put("appid", appid);
        }
        // With appid null the map stays empty, so the overload without attributes is used.
        if(attributes.isEmpty()) {
            AnalyticsAgent.onEvent(context, event);
        } else {
            AnalyticsAgent.onEvent(context, event, attributes);
        }
    }
}
