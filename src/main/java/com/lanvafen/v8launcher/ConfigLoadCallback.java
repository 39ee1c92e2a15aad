/*
 * Handles the main config reply only while the launcher can still be reached. It stores the parsed
 * settings, downloads the three icons whose URLs those settings hold, and then records the fetch
 * time so loadServerConfigIfStale waits until the next day. A failure changes nothing, so a later
 * call retries.
 */
package com.lanvafen.v8launcher;

import com.lanvafen.v8launcher.activity.Launcher;
import com.lanvafen.v8launcher.utils.SharedPrefs;

import java.lang.ref.WeakReference;

class ConfigLoadCallback implements StringCallback {
    private WeakReference launcherRef;
    final ServerConfigLoader owner;

    public ConfigLoadCallback(final ServerConfigLoader owner, final Launcher launcher) {
        this.owner = owner;
        this.launcherRef = new WeakReference<>(launcher);
    }

    @Override
    public void onSuccess(final String s) {
        if (this.launcherRef != null) {
            final Launcher launcher = (Launcher) this.launcherRef.get();
            if (launcher != null) {
                this.owner.parseServerConfig(launcher, s);
                // These calls must come after parsing, because they read the URLs back from
                // preferences that parseServerConfig has just written; downloadIcon skips a null
                // URL.
                this.owner.downloadIcon(launcher, SharedPrefs.getString(launcher, "vshare_icon_url", null));
                this.owner.downloadIcon(launcher, SharedPrefs.getString(launcher, "other_icon_url", null));
                this.owner.downloadIcon(launcher, SharedPrefs.getString(launcher, "instawally_icon_url", null));
                SharedPrefs.saveLong(launcher, "pref_server_config_time", System.currentTimeMillis());
            }
        }
    }

    @Override
    public void onFailure(final String s) {
    }
}
