/*
 * Main-thread step of a refresh: it publishes the data source's change, reports the old count,
 * then sends the next step back to the loader thread.
 */
package com.lanvafen.v8launcher;

class CountNotifyTask implements Runnable {
    final DispatchTask dispatchTask;
    final PageDataSource model;

    CountNotifyTask(DispatchTask task, PageDataSource model) {
        this.dispatchTask = task;
        this.model = model;
    }

    @Override
    public void run() {
        // Captured before notifyDataChanged so the callback gets the count as it was before the
        // change.
        int old = model.getCount();
        model.notifyDataChanged();
        if (dispatchTask.callback.loader.callback != null) {
            dispatchTask.callback.loader.callback.onDataCountChanged(0, old);
        }
        ThreadHelper.getInstance().runOnLoaderThread(dispatchTask.next);
    }
}
