package com.lanvafen.v8launcher.widget;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the section queries for one text on the loader thread: apps, contacts, SMS, media, then
 * the web and app store rows. The result is dropped when the text in the field changed meanwhile,
 * so a slow search never replaces the results of a newer one.
 */
class SearchRunnable implements Runnable {
    final SearchLayout owner;
    final String text;

    SearchRunnable(SearchLayout owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        owner.onSearchStarted(text);
        List results = new ArrayList();
        results.addAll(owner.buildAppsSection(text));
        results.addAll(owner.buildContactsSection(text));
        results.addAll(owner.buildSmsSection(text));
        results.addAll(owner.buildMediaSection(text));
        results.addAll(owner.buildSettingsSection(text));
        if (TextUtils.equals(text, owner.searchText)) {
            owner.cachedResults = results;
            owner.showResults(results);
            owner.onSearchDone(text);
        }
    }
}
