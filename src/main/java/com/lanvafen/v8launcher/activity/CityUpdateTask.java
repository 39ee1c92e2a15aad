/*
 * Runs WeatherUtils.saveWeather for one stored city and country, using the application context and
 * an empty string as the last argument.
 */
package com.lanvafen.v8launcher.activity;

import com.lanvafen.v8launcher.LauncherApplication;
import com.lanvafen.v8launcher.data.WeatherUtils;

class CityUpdateTask implements Runnable {
    final LocationWeatherActivity activity;
    final String country;
    final String city;

    CityUpdateTask(LocationWeatherActivity activity, String country, String city) {
        this.activity = activity;
        this.country = country;
        this.city = city;
    }

    @Override
    public void run() {
        // City comes before country here, the reverse of the constructor's order.
        WeatherUtils.saveWeather(LauncherApplication.getInstance(), city, country, "");
    }
}
