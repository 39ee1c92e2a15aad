/*
 * Loads the app list from the launch model and sorts it with AppInfoComparator, so checked apps
 * come first and each group is ordered by title. It then posts the list to the main thread through
 * UpdateListRunnable.
 */
package com.lanvafen.v8launcher.activity;

import com.lanvafen.v8launcher.LaunchModel.LaunchServices;
import com.lanvafen.v8launcher.ThreadHelper;

import java.util.Collections;
import java.util.List;

class AppListLoader implements Runnable {

    final HideAppsActivity activity;
    AppListLoader(HideAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List items = LaunchServices.getInstance().getLaunchModel().getAppList();
        if (items != null) {
            // Collections.sort reorders the returned list itself; a null list posts nothing and
            // the adapter keeps its old rows.
            Collections.sort(items, new AppInfoComparator(this));
            ThreadHelper.getInstance().runOnMainThread(new UpdateListRunnable(this, items));
        }
    }
}
