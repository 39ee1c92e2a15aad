package com.lanvafen.v8launcher.activity;

import com.lanvafen.v8launcher.data.CityDatabase;

import java.util.List;

class CityLoadTask implements Runnable {

	public void run() {
		// Locking on the activity class lets only one search run at a time.
		synchronized (com.lanvafen.v8launcher.activity.CityListActivity.class) {
			try {
				List list = CityDatabase.searchCities(query);
				activity.runOnUiThread(new CityListUpdater(this, list));
			} catch (Exception exception) {
				// A failed search empties the list, as one whose database cannot be opened does
				activity.runOnUiThread(new CityListUpdater(this, null));
			}
		}
	}

	CityLoadTask(CityListActivity citylistactivity, String s) {
		activity = citylistactivity;
		query = s;
	}

	final String query;
	final CityListActivity activity;
}
