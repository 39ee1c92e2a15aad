/*
 * Maps fully qualified activity class names, as shipped by different device makers, to an
 * ActivityCategory, so an app can be classified by its activity class. Each public array groups
 * the alternative names for one kind of app. The static block registers every name in an array
 * against one shared ActivityCategory instance. findCategory is a plain lookup in that map, keyed
 * by the exact class name string.
 */
package com.lanvafen.v8launcher.data;

import com.lanvafen.v8launcher.ObjectKeyMap;

public class KnownActivities {

    /**
     * Must stay above the static block: static initializers run in textual order, so moving this
     * field or any of the arrays below the block would leave them null when register runs.
     */
    private static ObjectKeyMap activityMap = new ObjectKeyMap();

    /**
     * Matching is by exact string, so a name that differs in any character, case included, is not
     * found. A new vendor variant is supported by adding its full class name to the matching
     * array.
     */
    public static final String[] dialerActivities = {
            "com.android.dialer.DialtactsActivity",
            "com.android.contacts.activities.DialtactsActivity",
            "com.android.contacts.activities.TwelveKeyDialer",
            "com.google.android.dialer.extensions.GoogleDialtactsActivity",
    };

    public static final String[] messagesActivities = {
            "com.android.mms.ui.ConversationList",
            "com.android.mms.ui.ConversationComposer",
            "com.android.mms.ui.BootActivity",
            "com.google.android.apps.messaging.ui.ConversationListActivity",
    };

    public static final String[] settingsActivities = {
            "com.android.settings.Settings",
            "com.android.settings.HWSettings",
            "com.android.settings.GridSettings",
            "com.android.settings.MainSettings",
    };

    public static final String[] browserActivities = {
            "com.android.browser.BrowserActivity",
            "com.sec.android.app.sbrowser.SBrowserMainActivity",
            "com.google.android.apps.chrome.Main",
            "com.google.android.apps.chromr.Main",
    };

    public static final String[] calculatorActivities = {
            "com.android.calculator.Calculator",
            "com.android.calculator2.Calculator",
            "com.sec.android.app.popupcalculator.Calculator",
    };

    public static final String[] calendarActivities = {
            "com.android.calendar.AllInOneActivity",
            "com.google.android.calendar.AllInOneActivity",
            "com.android.calendar.homepage.AllInOneActivity",
    };

    public static final String[] clockActivities = {
            "com.android.deskclock.DeskClock",
            "com.google.android.deskclock.DeskClock",
            "com.android.deskclock.DeskClockTabActivity",
            "com.android.deskclock.AlarmsMainActivity",
            "com.sec.android.app.clockpackage.ClockPackage",
            "com.lge.clock.AlarmClockActivity",
    };

    public static final String[] contactsActivities = {
            "com.android.contacts.activities.PeopleActivity",
    };

    public static final String[] musicActivities = {
            "com.android.music.MusicBrowserActivity",
            "com.google.android.music.MusicBrowserActivity",
            "com.android.music.activitymanagement.TopLevelActivity",
            "com.android.mediacenter.PageActivity",
            "com.sec.android.app.music.MusicActionTabActivity",
            "com.lge.music.MusicBrowserActivity",
            "com.samsung.musicplus.MusicMainActivity",
            "com.miui.player.ui.MusicBrowserActivity",
    };

    public static final String[] emailActivities = {
            "com.android.email.activity.Welcome",
            "com.google.android.email.activity.Welcome",
            "com.google.android.gm.ConversationListActivityGmail",
            "com.lge.email.ui.setupwizard.Welcome",
    };

    public static final String[] cameraActivities = {
            "com.android.camera.CameraActivity",
            "com.android.camera.CameraLauncher",
            "com.android.camera.Camera",
            "com.huawei.camera",
            "com.sec.android.app.camera.Camera",
            "com.lge.camera.CameraAppLauncher",
    };

    public static final String[] youtubeActivities = {
            "com.google.android.youtube.app.honeycomb.Shell$HomeActivity",
    };

    public static final String[] facebookActivities = {
            "com.facebook.katana.LoginActivity",
    };

    public static final String[] downloadsActivities = {
            "com.android.providers.downloads.ui.DownloadList",
    };

    static {
        // Each call builds one ActivityCategory and puts it under every name in the array, so all
        // dialer names share the same object. The second value never repeats within a group
        // sharing a first value: -101 uses 0, 1 and 3, and -100 uses values from 0 to 15.
        register(dialerActivities, new ActivityCategory(-101, 0, 105, 2));
        register(browserActivities, new ActivityCategory(-101, 1, 100, 0));
        register(messagesActivities, new ActivityCategory(-101, 3, 111, 1));
        register(calendarActivities, new ActivityCategory(-100, 0, 115, 4));
        register(clockActivities, new ActivityCategory(-100, 1, 103, 5));
        register(calculatorActivities, new ActivityCategory(-100, 2, 101, 0));
        register(contactsActivities, new ActivityCategory(-100, 3, 104, 0));
        register(musicActivities, new ActivityCategory(-100, 4, 109, 0));
        register(emailActivities, new ActivityCategory(-100, 6, 107, 0));
        register(settingsActivities, new ActivityCategory(-100, 7, 110, 0));
        register(cameraActivities, new ActivityCategory(-100, 8, 102, 0));
        register(downloadsActivities, new ActivityCategory(-100, 11, 120, 0));
        // These two entries are the only ones whose third value is -1; every other third value is
        // distinct.
        register(facebookActivities, new ActivityCategory(-100, 15, -1, 0));
        register(youtubeActivities, new ActivityCategory(-100, 14, -1, 0));
    }

    /**
     * Runs only from the static block, so the map is complete before any findCategory call can
     * reach it.
     */
    private static void register(String[] activityNames, ActivityCategory category) {
        for (String s : activityNames) {
            activityMap.put(s, category);
        }
    }

    /**
     * Looks up the exact class name. All registration finished when the class loaded, so every
     * caller sees the full map.
     */
    public static ActivityCategory findCategory(String activityName) {
        return (ActivityCategory) activityMap.get(activityName);
    }

}
