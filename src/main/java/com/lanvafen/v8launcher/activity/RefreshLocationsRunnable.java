/*
 * Main-thread step, posted by LoadWeatherLocationsTask, that hands the rebuilt city list to the
 * activity's adapter.
 */
package com.lanvafen.v8launcher.activity;

class RefreshLocationsRunnable implements Runnable {

    final LoadWeatherLocationsTask task;
    RefreshLocationsRunnable(LoadWeatherLocationsTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.adapter.setItems(task.activity.cities);
    }
}
