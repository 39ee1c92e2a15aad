/*
 * Main-thread step, posted by AppListLoader, that gives the sorted apps to the adapter.
 */
package com.lanvafen.v8launcher.activity;

import java.util.List;

class UpdateListRunnable implements Runnable {

    final List items;
    final AppListLoader loader;

    UpdateListRunnable(AppListLoader loader, List items) {
        this.loader = loader;
        this.items = items;
    }

    @Override
    public void run() {
        loader.activity.adapter.setItems(items);
        // AppCheckAdapter.setItems does not notify, so without this call the list would keep
        // showing the old rows.
        loader.activity.adapter.notifyDataSetChanged();
    }
}
