/*
 * Main-thread step of a search: showResults posts it, and run hands the result list to the
 * layout's adapter if one exists.
 */
package com.lanvafen.v8launcher.widget;

import java.util.List;

class SearchResultsUpdater implements Runnable {
    final SearchLayout owner;
    final List results;

    SearchResultsUpdater(SearchLayout owner, List results) {
        this.owner = owner;
        this.results = results;
    }

    @Override
    public void run() {
        if (this.owner.adapter != null) {
            this.owner.adapter.setItems(this.results);
        }
    }
}
