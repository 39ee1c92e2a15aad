package com.lanvafen.v8launcher.LaunchModel;

import com.lanvafen.v8launcher.data.LauncherItem;

import java.util.ArrayList;

/**
 * Events sent from LauncherModel through LauncherTaskRunnable; the screen lists hold screen ids
 * and the item lists LauncherItem objects.
 */
public interface LauncherCallbacks {
    void onPrepare();
    void onScreensBound(ArrayList<Integer> screens);
    void onItemRemoved(LauncherItem item);
    void onFinish();
    void onScreensAdded(ArrayList<Integer> screens);
    void onLoading();
    void onItemsLoaded(ArrayList<LauncherItem> apps);
    void onReady();
    void onItemsChanged(ArrayList<LauncherItem> items);
    void refreshWallpaper();
    void onRelease();
}
