/*
 * Imports the city database with the application context through CityDatabase.startImport, but
 * only when isDbCreated reports it absent, so repeat runs skip the import.
 */
package com.lanvafen.v8launcher.activity;

import com.lanvafen.v8launcher.LauncherApplication;
import com.lanvafen.v8launcher.data.CityDatabase;

class SplashInitTask implements Runnable {
    final SplashActivity activity;

    SplashInitTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!CityDatabase.isDbCreated()) {
            CityDatabase.startImport(LauncherApplication.getInstance());
        }
    }
}
