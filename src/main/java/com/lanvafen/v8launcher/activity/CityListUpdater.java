/*
 * Runs on the UI thread with one city search result, replacing the activity's city list and
 * notifying the adapter; a null result leaves the list empty.
 */
package com.lanvafen.v8launcher.activity;

import java.util.List;

class CityListUpdater implements Runnable {
	CityListUpdater(CityLoadTask cityloadtask, List list) {
		loader = cityloadtask;
		cities = list;
	}

	public void run() {
		loader.activity.cities.clear();
		if (cities != null)
			loader.activity.cities.addAll(cities);
		loader.activity.cityAdapter.notifyDataSetChanged();
	}

	final CityLoadTask loader;
	final List cities;
}
