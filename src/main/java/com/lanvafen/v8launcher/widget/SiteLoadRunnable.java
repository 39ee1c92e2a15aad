/*
 * Builds the suggestion and site sections on the loader thread, then posts SiteLoadedRunnable to
 * the main thread to display them.
 */
package com.lanvafen.v8launcher.widget;

import com.lanvafen.v8launcher.ThreadHelper;

class SiteLoadRunnable implements Runnable {
    final SearchWidget owner;

    SiteLoadRunnable(SearchWidget widget) {
	owner = widget;
    }

    @Override
    public void run() {
	owner.addSuggestions();
	owner.addSiteSection();
	ThreadHelper.getInstance().runOnMainThread(
	    new SiteLoadedRunnable(this));
    }
}
