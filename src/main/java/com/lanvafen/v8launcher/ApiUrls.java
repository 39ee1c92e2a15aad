package com.lanvafen.v8launcher;

import com.lanvafen.v8launcher.service.LocationResolver;

public class ApiUrls {
    public static final String CONFIG_URL = "http://launcherapi.android.example/api/config" + "?country=" + LocationResolver.getCountryCode(), SEARCH_CONFIG_URL = "http://launcherapi.android.example/api/searchconfig" + "?country=" + LocationResolver.getCountryCode();
}
