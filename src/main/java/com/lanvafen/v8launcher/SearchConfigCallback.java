/*
 * Hands a successful search config reply to the main thread through ThreadHelper, where
 * SearchConfigRunnable applies it; failures are dropped.
 */
package com.lanvafen.v8launcher;

import com.lanvafen.v8launcher.activity.Launcher;

import java.lang.ref.WeakReference;

class SearchConfigCallback implements StringCallback {
    /**
     * Package-visible so that SearchConfigRunnable can read it.
     */
    WeakReference launcherRef;
    final ServerConfigLoader owner;

    public SearchConfigCallback(final ServerConfigLoader owner, final Launcher launcher) {
        this.owner = owner;
        this.launcherRef = new WeakReference<>(launcher);
    }

    @Override
    public void onSuccess(final String s) {
        ThreadHelper.getInstance().runOnMainThread(new SearchConfigRunnable(this, s));
    }

    @Override
    public void onFailure(final String s) {
    }
}
