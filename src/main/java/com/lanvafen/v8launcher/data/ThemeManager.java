/*
 * Keeps the in-memory registry of themes, keyed by id, together with the current selection. init
 * loads themes from the external and internal theme folders, installs the two built-in themes from
 * app assets when they are absent or needed, and resolves the current theme from the id stored in
 * shared preferences. Other calls add, replace or remove entries in the same map, and the getters
 * read widget settings from currentTheme with fixed fallbacks.
 */
package com.lanvafen.v8launcher.data;

import android.content.Context;
import android.content.res.AssetManager;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Log;

import com.lanvafen.v8launcher.ObjectKeyMap;
import com.lanvafen.v8launcher.InstanceCache;
import com.lanvafen.v8launcher.LauncherApplication;
import com.lanvafen.v8launcher.StoragePaths;
import com.lanvafen.v8launcher.utils.AppUtils;
import com.lanvafen.v8launcher.utils.IoUtils;
import com.lanvafen.v8launcher.utils.SharedPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ThemeManager {


    /**
     * Can be null when the stored id has no loaded theme or an install failed.
     */
    public ThemeInfo currentTheme;
    private final String tag = this.getClass().getSimpleName();
    private boolean debug = false;
    private ObjectKeyMap themes = new ObjectKeyMap();

    ////////////////////////////////////////////////////////////////////////////////
    // Static Methods
    ////////////////////////////////////////////////////////////////////////////////

    public static ThemeManager getInstance() {
        return (ThemeManager) InstanceCache.getOrCreate(ThemeManager.class);
    }

    public static boolean isBuiltInTheme(String themeId) {
        return TextUtils.equals(themeId, "ios20160118") || TextUtils.equals(themeId, "default20160118");
    }


    /**
     * Copies the bundled asset archive into the internal theme folder under the asset's name, then
     * installs it there as targetThemeId; installFromZip deletes the copy on success. If copying
     * throws, the install is still attempted on whatever file exists.
     */
    private ThemeInfo copyAssetTheme(String assetName, String targetThemeId) {
        Context context = LauncherApplication.getContext();
        AssetManager assets = context.getAssets();
        String targetDir = StoragePaths.getInternalThemeDir(context);
        String tmpZipFilePath = targetDir + File.separator + assetName;
        try {
            FileOutputStream fos = new FileOutputStream(tmpZipFilePath);
            InputStream bis = assets.open(assetName);

            IoUtils.copyStream(bis, fos, true);
        } catch (IOException e) {
            if (this.debug) e.printStackTrace();
        }
        return ThemeInfo.installFromZip(tmpZipFilePath, targetDir, targetThemeId);
    }

    private void loadThemesFrom(String targetDir) {
        File[] files;
        File directory = new File(targetDir);
        // A missing folder is created and the stored theme id cleared, so init later falls back to
        // the default theme.
        if (!directory.exists()) {
            directory.mkdirs();
            setCurrentThemeId("");
        } else {
            files = directory.listFiles();
            if (files != null) {
                for (File file : files) {
                    // Each subfolder is loaded with its name as id, and a folder without a named
                    // theme is ignored. Because init reads the internal folder second, an id
                    // present in both ends with the internal copy.
                    if (file.isDirectory()) {
                        String themeId = file.getName();
                        ThemeInfo themeInfo = ThemeInfo.loadTheme(file.getAbsolutePath(), themeId);
                        if (themeInfo != null) {
                            this.themes.put(themeId, themeInfo);
                        }
                    }
                }
            }
        }
    }

    private void migrateLegacyTheme() {
        String oldIosThemeDir = StoragePaths.getThemeDir() + File.separator + "ios20160118";
        File oldIosTheme = new File(oldIosThemeDir);
        // When the old external copy exists, the bundled theme is installed into the internal
        // folder if the map lacks it, and the old folder is then deleted.
        if (oldIosTheme.exists()) {
            ensureIosTheme();
            IoUtils.deleteFile(oldIosThemeDir);
        }
    }

    public ThemeInfo loadTheme(String zipFilePath, String themeId) {
        ThemeInfo themeInfo = null;
        if (zipFilePath == null || themeId == null) {
            if (this.debug) throw new NullPointerException();
        } else {
            // Installs into the external theme folder and registers the theme only when it loaded
            // with a name, replacing any entry with the same id.
            themeInfo = ThemeInfo.installFromZip(zipFilePath, StoragePaths.getThemeDir(), themeId);
            if (themeInfo != null) {
                themes.put(themeId, themeInfo);
            }
        }
        return themeInfo;
    }

    @WorkerThread
    public void init(Context context) {
        // Migration runs first; both folders are then loaded before the built-in checks, each of
        // which copies an asset only when its id was not found.
        migrateLegacyTheme();
        loadThemesFrom(StoragePaths.getThemeDir());
        loadThemesFrom(StoragePaths.getInternalThemeDir(context));
        if (themes.get("default20160118") == null) {
            ensureDefaultTheme();
        }
        String themeId = getCurrentThemeId();
        // The fallback id is not saved back to preferences.
        if (TextUtils.isEmpty(themeId)) {
            themeId = "default20160118";
        }
        if ("ios20160118".equals(themeId) || AppUtils.needsIosTheme()) {
            ensureIosTheme();
        }
        currentTheme = (ThemeInfo) themes.get(themeId);
    }

    public void deleteTheme(ThemeInfo themeInfo) {
        if (themeInfo != null) {
            // Neither currentTheme nor the stored id is changed, even when the deleted theme is
            // the current one.
            IoUtils.deleteFile(themeInfo.directoryPath);
            themes.remove(themeInfo.themeId);
        }
    }

    @WorkerThread
    public void selectIosTheme() {
        // Always recopies and reinstalls from the asset, replacing any existing entry, and stores
        // the id even if the install returned null.
        currentTheme = copyAssetTheme("os9theme", "ios20160118");
        themes.put("ios20160118", currentTheme);
        SharedPrefs.saveString(LauncherApplication.getContext(), "current_theme", "ios20160118");
    }

    public void setCurrentThemeId(String themeId) {
        if (themeId == null) {
            throw new NullPointerException();
        }
        if (this.debug) {
            Log.d(tag, tag + "->setCurrentThemeId() themeId = " + themeId);
        }
        SharedPrefs.saveString(LauncherApplication.getContext(), "current_theme", themeId);
        // An id with no loaded theme, such as the empty string, leaves currentTheme null.
        currentTheme = (ThemeInfo) themes.get(themeId);
    }

    public ThemeInfo getTheme(String themeId) {
        return (ThemeInfo) themes.get(themeId);
    }

    @WorkerThread
    public void ensureIosTheme() {
        if (themes.get("ios20160118") == null) {
            ThemeInfo theme = copyAssetTheme("os9theme", "ios20160118");
            themes.put("ios20160118", theme);
        }
    }

    @WorkerThread
    public void ensureDefaultTheme() {
        if (themes.get("default20160118") == null) {
            ThemeInfo theme = copyAssetTheme("defaultTheme", "default20160118");
            themes.put("default20160118", theme);
        }
    }

    public String getCurrentThemeId() {
        String themeId = SharedPrefs.getString(LauncherApplication.getContext(), "current_theme", "");
        return themeId;
    }

    /**
     * Sorts a copy of the map's values, so the registry itself is not reordered.
     */
    public List getSortedThemes() {
        ArrayList arrayList = new ArrayList(themes.values());
        Collections.sort(arrayList, new ThemeComparator(this));
        return arrayList;
    }

    public int getCalendarDateSize() {
        if (this.currentTheme == null || this.currentTheme.calendarDateSize == 0) {
            return 0;
        }
        return this.currentTheme.calendarDateSize;
    }

    public int getCalendarDayPosition() {
        if (this.currentTheme == null || this.currentTheme.calendarDayPosition == 0) {
            return 0;
        }
        return this.currentTheme.calendarDayPosition;
    }

    public int getCalendarDatePosition() {
        if (this.currentTheme == null || this.currentTheme.calendarDatePosition == 0) {
            // Unlike the other position getter, an unset date position (0) falls back to -2 rather
            // than 0.
            return -2;
        }
        return this.currentTheme.calendarDatePosition;
    }

    public String getCalendarDateColor() {
        if (this.currentTheme == null || this.currentTheme.calendarDateColor == null) {
            return "#000000";
        }
        return this.currentTheme.calendarDateColor;
    }

    public int getTouchPanelTitle() {
        if (this.currentTheme == null) {
            // Without a theme the title flag is 1, the same as ThemeInfo's field default.
            return 1;
        } else {
            return this.currentTheme.touchPanelTitle;
        }

    }

    public int getCalendarDaySize() {
        if (this.currentTheme == null || this.currentTheme.calendarDaySize == 0) {
            return 0;
        }
        return this.currentTheme.calendarDaySize;
    }

}
