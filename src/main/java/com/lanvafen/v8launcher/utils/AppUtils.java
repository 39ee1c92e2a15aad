package com.lanvafen.v8launcher.utils;

import android.text.TextUtils;

import com.lanvafen.v8launcher.LauncherApplication;
import com.lanvafen.v8launcher.LocationInfo;

/**
 * App-wide checks.
 */
public class AppUtils {

    /**
     * A place is known when it names a country or a city.
     */
    public static boolean isValid(LocationInfo location) {
        return location != null && !(TextUtils.isEmpty(location.country) && TextUtils.isEmpty(location.city));
    }

    /**
     * Once the theme-update dialog has offered the iOS-style theme (it saves its date when it is
     * created), that theme is kept installed so the offer can be taken up.
     */
    public static boolean needsIosTheme() {
        return SharedPrefs.getLong(LauncherApplication.getContext(), "pref_theme_update_date") > 0;
    }
}
