package com.lanvafen.v8launcher;

import com.lanvafen.v8launcher.service.LocationResolver;

public class ApiUrls {
    /**
     * Built on every request, so the country found by the latest location lookup is sent.
     */
    public static String configUrl() {
        return "http://launcherapi.android.example/api/config" + "?country=" + LocationResolver.getCountryCode();
    }

    public static String searchConfigUrl() {
        return "http://launcherapi.android.example/api/searchconfig" + "?country=" + LocationResolver.getCountryCode();
    }
}
