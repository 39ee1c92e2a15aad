package com.lanvafen.v8launcher;

import com.lanvafen.v8launcher.data.ThemeManager;

/**
 * The application under Robolectric (robolectric.properties). Robolectric keeps static state
 * from one test to the next, while each test is a new device with empty folders: the themes a
 * former test installed are forgotten, as a new process would.
 */
public class TestLauncherApplication extends LauncherApplication {
    @Override
    public void onCreate() {
        ThemeManager themes = ThemeManager.getInstance();
        themes.deleteTheme(themes.getTheme("default20160118"));
        themes.deleteTheme(themes.getTheme("ios20160118"));
        themes.currentTheme = null;
        super.onCreate();
    }
}
