/*
 * Handles the YQL weather reply. A parsed result is stored through WeatherUtils, and cached in
 * WeatherFetcher when it still fits the current location. Every outcome is broadcast, with null
 * data meaning failure.
 */
package com.lanvafen.v8launcher.service;

import android.text.TextUtils;

import com.lanvafen.v8launcher.LauncherApplication;
import com.lanvafen.v8launcher.LocationInfo;
import com.lanvafen.v8launcher.StringCallback;
import com.lanvafen.v8launcher.data.WeatherUtils;
import com.lanvafen.v8launcher.weather.WeatherData;

class WeatherQueryCallback implements StringCallback
{
	final WeatherFetcher fetcher;

	final String city;

	final String country;

	WeatherQueryCallback(WeatherFetcher fetcher, String city, String country)
	{
		this.fetcher = fetcher;
		this.city = city;
		this.country = country;
	}

	@Override
	public void onSuccess(String result)
	{
		WeatherData data = WeatherUtils.parseWeather(city, country, result);

		//if location not changed, then update last weather.
		if (data != null)
		{
			LocationInfo currLocation = LocationResolver.getLastLocation();
			// A reply for an older location must not replace the cache; with city Japan filled in
			// from the country, a last location with an empty city fails this test.
			if (currLocation != null && TextUtils.equals(currLocation.country, country)
					&& TextUtils.equals(currLocation.city, city))
			{
				WeatherFetcher.lastWeather = data;
				WeatherFetcher.lastWeatherTime = System.currentTimeMillis();
			}
			//save weather whenever the response parsed.
			WeatherUtils.saveWeather(LauncherApplication.getInstance(), city, country, result);
		}
		WeatherFetcher.broadcastWeather(data, null);
	}

	@Override
	public void onFailure(String info)
	{
		WeatherFetcher.broadcastWeather(null, info);
	}
}
