/*
 * Main-thread step after SiteLoadRunnable: adds the ad section, then shows the items the owner has
 * accumulated.
 */
package com.lanvafen.v8launcher.widget;

class SiteLoadedRunnable implements Runnable {
    final SiteLoadRunnable parent;

    SiteLoadedRunnable(SiteLoadRunnable loader) {
	parent = loader;
    }

    @Override
    public void run() {
	parent.owner.addAdSection();
	parent.owner.showResults(parent.owner.items);
    }
}
