/*
 * UI-thread step that hands the loaded weather list, which may be null, to the pager adapter and
 * then updates the page indicator.
 */
package com.lanvafen.v8launcher.activity;

import java.util.List;

class WeatherLoadCallback implements Runnable {
	WeatherLoadCallback(WeatherLoadTask weatherloadtask, List list) {
		loader = weatherloadtask;
		weathers = list;
	}

	public void run() {
		loader.activity.pagerAdapter.setWeathers(weathers);
		loader.activity.updatePageIndicator(true);
	}

	final List weathers;
	final WeatherLoadTask loader;
}
