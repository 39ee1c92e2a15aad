/*
 * Clears the page's results and loads its search history on whichever thread runs it, then posts
 * SearchPageRefresher to the main thread.
 */
package com.lanvafen.v8launcher.widget;

import com.lanvafen.v8launcher.ThreadHelper;

class SearchHistoryLoader implements Runnable {
    final DragDownSearchPage page;

    SearchHistoryLoader(DragDownSearchPage page) {
        this.page = page;
    }

    public void run() {
        this.page.resetResults();
        this.page.loadSearchHistory();
        ThreadHelper.getInstance().runOnMainThread(new SearchPageRefresher(this));
    }
}
