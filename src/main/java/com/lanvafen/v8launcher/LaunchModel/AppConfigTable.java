/*
 * Builds a fixed, in-memory table of built-in launcher entries, keyed by each entry's id, in a
 * static initializer that runs once when the class is first used. Plain entries are ItemSpec
 * objects, and the three ShortcutInfo entries also take a ConfigItem read from the WorkspaceConfig
 * instance returned by InstanceCache.getOrCreate, so that lookup happens during class
 * initialization.
 */
package com.lanvafen.v8launcher.LaunchModel;

import com.lanvafen.v8launcher.ObjectKeyMap;
import com.lanvafen.v8launcher.InstanceCache;
import com.lanvafen.v8launcher.R;
import com.lanvafen.v8launcher.WorkspaceConfig;
import com.lanvafen.v8launcher.activity.OSSettingActivity;
import com.lanvafen.v8launcher.activity.WeatherDetailActivity;
import com.lanvafen.v8launcher.activity.WebActivity;
import com.lanvafen.v8launcher.mvp.view.business.activity.ThemeListActivity;

/**
 * Package-private and holding only static data, so callers in this package read the table through
 * the configs field.
 */
class AppConfigTable {
    /**
     * In every put below the key matches the entry's id argument, so a lookup by item id returns
     * that entry. The field is final but the map is not, so other code can still put into it.
     */
    public static final ObjectKeyMap configs = new ObjectKeyMap();
    static {
        // Argument order: id, system flag, container, screen index, cell, item type, version code,
        // title resource, target activity, icon.
        configs.put(3,
                new ItemSpec(
                        3, true,
                        -100, 0,
                        20, 3, 2, R.string.title_boost,
                        null,
                        -1)
        );

        // themes
        configs.put(9,
                new ItemSpec(
                        9, true,
                        -100, 0,
                        12, 9, 2, R.string.title_themes,
                        ThemeListActivity.class,
                        116)
        );

        // os setting
        configs.put(8,
                new ItemSpec(
                        8, true,
                        -100, 0,
                        13, 8, 2, R.string.title_settings,
                        OSSettingActivity.class,
                        114)
        );

        // weather
        configs.put(6,
                new ItemSpec(
                        6, true,
                        -100, 0,
                        10, 6, 3, R.string.title_weather,
                        WeatherDetailActivity.class,
                        119)
        );

        // web
        configs.put(10,
                new ItemSpec(
                        10, true,
                        -101, 0,
                        2, 10, 2, R.string.title_game_center,
                        WebActivity.class,
                        118)
        );

        // ShortcutInfo entries add a promo ConfigItem from the shared WorkspaceConfig. The
        // field is read once when this class initializes, so reassigning that field later does not
        // change these entries.
        configs.put(11,
                new ShortcutInfo(
                        11, true,
                        -100, 0,
                        5, 11, 2, R.string.title_instawally,
                        null,
                        R.drawable.ic_instawally,
                        ((WorkspaceConfig) InstanceCache.getOrCreate(WorkspaceConfig.class)).vshare)
        );

        // Unlike its two ShortcutInfo neighbours, this entry passes the literal icon value 113
        // rather than an R.drawable resource.
        configs.put(7,
                new ShortcutInfo(
                        7, true,
                        -100, 0,
                        9, 7, 2, R.string.title_vshare,
                        null,
                        113,
                        ((WorkspaceConfig) InstanceCache.getOrCreate(WorkspaceConfig.class)).instawally)
        );

        // Cell 21 is the highest cell in the table: entry 3 uses 20, and the other entries use
        // cells from 2 to 13.
        configs.put(12,
                new ShortcutInfo(
                        12, true,
                        -100, 0,
                        21, 12, 2, R.string.title_other_app,
                        null,
                        R.drawable.ic_other_app,
                        ((WorkspaceConfig) InstanceCache.getOrCreate(WorkspaceConfig.class)).otherApp)
        );
    }
}
