/*
 * Runs on the main thread after the loader: it refreshes the page's results, then reruns the
 * page's current query.
 */
package com.lanvafen.v8launcher.widget;

class SearchPageRefresher implements Runnable {
    final SearchHistoryLoader owner;

    SearchPageRefresher(SearchHistoryLoader owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.page.refreshSearchResults();
        this.owner.page.onSearchChanged(this.owner.page.query);
    }
}
