package com.lanvafen.v8launcher.widget;

/**
 * Passes the config string from applySearchConfig() to saveAndParseSites on the loader thread.
 */
class SaveSearchConfigRunnable implements Runnable {
    final SearchWidget owner;
    final String config;

    SaveSearchConfigRunnable(SearchWidget widget, String searchConfig) {
	owner = widget;
	config = searchConfig;
    }

    @Override
    public void run() {
	owner.saveAndParseSites(config);
    }
}
