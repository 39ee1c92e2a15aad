package com.lanvafen.v8launcher.widget;

/**
 * Passes the query string from search() to parseSuggestions on the loader thread.
 */
class SaveSearchConfigRunnable implements Runnable {
    final SearchWidget owner;
    final String config;

    SaveSearchConfigRunnable(SearchWidget widget, String q) {
	owner = widget;
	config = q;
    }

    @Override
    public void run() {
	owner.parseSuggestions(config);
    }
}
