package com.lanvafen.v8launcher;

import android.util.Log;

/**
 * Debug logging under one tag.
 */
public class LogUtil {
    private static final String TAG = "V8Launcher";

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
