/*
 * Loads every stored city weather row, parses each one into WeatherData and posts the result to
 * the UI thread through WeatherLoadCallback.
 */
package com.lanvafen.v8launcher.activity;

import com.lanvafen.v8launcher.data.WeatherUtils;
import com.lanvafen.v8launcher.database.weather.Weather;
import com.lanvafen.v8launcher.weather.WeatherData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class WeatherLoadTask implements Runnable {

	public void run() {
		ArrayList arraylist = WeatherUtils.loadAll(activity.getApplicationContext());
		List list = null;
		// The list stays null when nothing is stored, and rows that fail to parse are dropped, so
		// the list can also end up empty; setWeathers shows its placeholder page in both cases.
		if (arraylist != null && arraylist.size() > 0) {
			list = new ArrayList(arraylist.size());
			for (Iterator iterator = arraylist.iterator(); iterator.hasNext();) {
				Weather weather = (Weather)iterator.next();
				WeatherData weatherdata = WeatherUtils.parseWeather(weather.getCity(), weather.getCountry(), weather.getData());
				if (weatherdata != null)
					list.add(weatherdata);
			}

		}
		activity.runOnUiThread(new WeatherLoadCallback(this, list));
	}

	WeatherLoadTask(WeatherDetailActivity weatherdetailactivity) {
		activity = weatherdetailactivity;
	}

	final WeatherDetailActivity activity;
}
