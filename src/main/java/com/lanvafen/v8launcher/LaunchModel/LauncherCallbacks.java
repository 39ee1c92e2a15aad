package com.lanvafen.v8launcher.LaunchModel;

import com.lanvafen.v8launcher.data.LauncherItem;

import java.util.ArrayList;

/**
 * Events sent from LauncherModel through LauncherTaskRunnable; the lists hold LauncherItem
 * objects.
 */
public interface LauncherCallbacks {
    void onPrepare();
    void onItemsAdded(ArrayList items);
    void onItemUpdated(LauncherItem item);
    void onFinish();
    void onItemsRemoved(ArrayList items);
    void onStart();
    void onItemsLoaded(ArrayList apps);
    void onReady();
    void onItemsChanged(ArrayList items);
    void onStop();
    void onRelease();
}
