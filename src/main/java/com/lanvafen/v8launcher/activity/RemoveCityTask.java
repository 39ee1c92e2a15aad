/*
 * Deletes the stored weather entry for one LocationInfo on whichever thread runs it;
 * CityItemClickListener posts it to the loader thread and updates the list without waiting.
 */
package com.lanvafen.v8launcher.activity;

import com.lanvafen.v8launcher.LauncherApplication;
import com.lanvafen.v8launcher.LocationInfo;
import com.lanvafen.v8launcher.data.WeatherUtils;

class RemoveCityTask implements Runnable {
    final CityItemClickListener listener;
    final LocationInfo cityItem;

    RemoveCityTask(CityItemClickListener listener, LocationInfo cityItem) {
        this.listener = listener;
        this.cityItem = cityItem;
    }

    @Override
    public void run() {
        // Passes city, then country, as CityUpdateTask does to saveWeather.
        WeatherUtils.deleteWeather(LauncherApplication.getInstance(), cityItem.city, cityItem.country);
    }
}
