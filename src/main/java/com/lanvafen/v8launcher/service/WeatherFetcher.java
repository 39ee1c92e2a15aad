/*
 * Fetches the forecast for one city and country through a YQL query and publishes results as local
 * broadcasts. run() rejects a missing location, and fetchWeather builds and sends the request.
 * WeatherQueryCallback then parses the reply, fills the static lastWeather cache and broadcasts
 * it. LocationResolver also uses broadcastWeather when no location could be found.
 */
package com.lanvafen.v8launcher.service;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.lanvafen.v8launcher.CacheMode;
import com.lanvafen.v8launcher.LauncherApplication;
import com.lanvafen.v8launcher.LocationInfo;
import com.lanvafen.v8launcher.OkHttpManager;
import com.lanvafen.v8launcher.weather.WeatherData;

import java.net.URLEncoder;

public class WeatherFetcher implements Runnable
{
	private final static String TAG = WeatherFetcher.class.getSimpleName();

	private LocationInfo location;

	static WeatherData lastWeather;

	static long lastWeatherTime;


	public WeatherFetcher(LocationInfo info)
	{
		this.location = info;
	}

	public static WeatherData getLastWeather()
	{
		return lastWeather;
	}


	public static boolean broadcastWeather(WeatherData weather, String errMsg)
	{

		Intent intent = new Intent();
		intent.setAction("com.lanvafen.v8launcher.action.weather.broadcast");
		// A null weather marks failure and carries errMsg instead of data.
		if (weather == null)
		{
			intent.putExtra("key.weather.is.success", false);
			intent.putExtra("key.weather.weather.error.msg", errMsg);
		}
		else
		{
			intent.putExtra("key.weather.is.success", true);
			intent.putExtra("key.weather.weather.data", weather);
		}
		return LocalBroadcastManager.getInstance(LauncherApplication.getInstance()).sendBroadcast(intent);
	}

	private String yqlUrlFormat = 
			"https://query.yahooapis.com/v1/public/yql?q=%s&format=json&env=%s";

	private String yqlQueryFormat =
			"select * from weather.forecast where woeid in (select woeid from geo.places(1) where text=\"%s, %s\")";
	private String yqlEnvironment = "store://datatables.org/alltableswithkeys";

	public void fetchWeather(String city, String country)
	{
		// A missing name is filled from the other one: an empty city with country Japan gives the
		// query text "Japan, Japan". With both empty it returns without any broadcast.
		if (TextUtils.isEmpty(city))
		{
			if (TextUtils.isEmpty(country))
				return;
			city = country;
		}

		if (TextUtils.isEmpty(country))
			country = city;

		String message = String.format(yqlQueryFormat, city, country);
		// Query and environment are URL-encoded before being substituted, so quotes, commas and
		// spaces survive as escapes.
		String yqlQuery = URLEncoder.encode(message);
		String encodedEnv = URLEncoder.encode(yqlEnvironment);
		message = String.format(yqlUrlFormat, yqlQuery, encodedEnv);

		// The callback gets the filled-in names, which it later compares with LocationResolver's
		// last location.
		WeatherQueryCallback callback = new WeatherQueryCallback(this, city, country);

		OkHttpManager.getInstance().newGetRequest().url(message).cacheMode(CacheMode.NoCache).callback(callback).execute();
	}


	@Override
	public void run()
	{
		if (location == null || (TextUtils.isEmpty(location.country) && TextUtils.isEmpty(location.city)))
		{
			WeatherFetcher.broadcastWeather(null, "location city is empty");
			return;
		}

		fetchWeather(location.city, location.country);
	}
}
