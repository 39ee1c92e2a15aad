/*
 * Thin wrappers that store and read int, long, String and boolean values in one private
 * SharedPreferences file named by SHARED_PREFS. Every key written here shares that file with every
 * other caller. Each save builds its own editor, commits it synchronously and returns whether the
 * write succeeded. Each two-argument getter delegates to the three-argument one with a fixed
 * default.
 */
package com.lanvafen.v8launcher.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {

    // SharedPreference
    private static final String SHARED_PREFS = "TrineaAndroidCommon2";

    /**
     * commit blocks until the write finishes, so a caller on the main thread waits for disk I/O.
     */
    public static boolean saveInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_PREFS,
                Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public static boolean saveLong(Context context, String key, long value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_PREFS,
                Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public static boolean saveString(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_PREFS,
                Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        return editor.commit();
    }

    public static boolean saveBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_PREFS,
                Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public static int getInt(Context context, String key) {
        // -1 is the default for a missing key, so a stored -1 cannot be told apart from no value.
        return getInt(context, key, -1);
    }

    public static int getInt(Context context, String key, int defValue) {
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS,
                Context.MODE_PRIVATE);
        // Reading a key that was saved with a different type throws ClassCastException.
        return prefs.getInt(key, defValue);
    }

    public static long getLong(Context context, String key) {
        return getLong(context, key, -1);
    }

    public static long getLong(Context context, String key, long defValue) {
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS,
                Context.MODE_PRIVATE);
        return prefs.getLong(key, defValue);
    }

    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defValue) {
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS,
                Context.MODE_PRIVATE);
        return prefs.getString(key, defValue);
    }

    public static boolean getBoolean(Context context, String key) {
        // A stored false and a missing key both return false.
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key,
                                      boolean defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS,
                Context.MODE_PRIVATE);
        return prefs.getBoolean(key, defaultValue);
    }
}
