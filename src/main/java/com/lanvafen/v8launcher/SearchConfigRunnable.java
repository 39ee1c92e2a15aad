/*
 * Runs on the main thread: applies the fetched search config JSON to the launcher's search widget
 * and records the fetch time, which also satisfies the once-a-day check in
 * loadServerConfigIfStale. Does nothing if the launcher has been garbage-collected.
 */
package com.lanvafen.v8launcher;

import com.lanvafen.v8launcher.activity.Launcher;
import com.lanvafen.v8launcher.utils.SharedPrefs;

class SearchConfigRunnable implements Runnable {
    final SearchConfigCallback parent;
    final String json;

    SearchConfigRunnable(final SearchConfigCallback parent, final String json) {
        this.parent = parent;
        this.json = json;
    }

    @Override
    public void run() {
        if (this.parent.launcherRef != null) {
            final Launcher launcher = (Launcher) this.parent.launcherRef.get();
            if (launcher != null) {
                SharedPrefs.saveLong(launcher, "pref_server_config_time", System.currentTimeMillis());
                launcher.getSearchWidget().applySearchConfig(this.json);
            }
        }
    }
}
