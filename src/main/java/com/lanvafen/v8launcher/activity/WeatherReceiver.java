/*
 * Applies weather result broadcasts to the weather screen. A success carries a WeatherData extra:
 * it either completes one of the awaited city refreshes, or updates or adds a page and ends a
 * pending refresh. A failure during a refresh restores the refresh button and shows a toast.
 */
package com.lanvafen.v8launcher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.lanvafen.v8launcher.R;
import com.lanvafen.v8launcher.weather.WeatherData;

class WeatherReceiver extends BroadcastReceiver {
	WeatherReceiver(WeatherDetailActivity weatherdetailactivity) {
		activity = weatherdetailactivity;
	}

	public void onReceive(Context context, Intent intent) {
		if (intent == null)
			return;
		boolean flag = intent.getBooleanExtra("key.weather.is.success", false);
		if (flag) {
			WeatherData weatherdata = (WeatherData)intent.getParcelableExtra("key.weather.weather.data");
			// selectedCityIds holds the hash of each city whose refresh is still awaited. Each
			// hash is removed as its result arrives, and the last one stops the refresh animation
			// and re-enables the button.
			if (activity.selectedCityIds != null && activity.selectedCityIds.contains(Integer.valueOf(weatherdata.cityCountryHash()))) {
				activity.pagerAdapter.updateWeather(weatherdata);
				activity.selectedCityIds.remove(Integer.valueOf(weatherdata.cityCountryHash()));
				if (activity.selectedCityIds.isEmpty()) {
					activity.refreshButton.clearAnimation();
					activity.refreshButton.setClickable(true);
				}
			} else {
				// A city that already has a page (the located city among the saved ones) updates
				// it; any other result counts as a newly added city and becomes a new page.
				if (!activity.pagerAdapter.updateWeather(weatherdata)) {
					activity.pagerAdapter.addWeather(weatherdata);
					activity.updatePageIndicator(true);
				}
				if (activity.pendingRefresh) {
					activity.refreshButton.clearAnimation();
					activity.refreshButton.setClickable(true);
					activity.pendingRefresh = false;
				}
			}
		} else
		if (!activity.refreshButton.isClickable()) {
			activity.refreshButton.clearAnimation();
			activity.refreshButton.setClickable(true);
			Toast.makeText(activity, activity.getString(R.string.weather_refresh_failed), Toast.LENGTH_SHORT).show();
		}
	}

	final WeatherDetailActivity activity;
}
