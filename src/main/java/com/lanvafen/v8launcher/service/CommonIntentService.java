/*
 * Background worker that runs location, weather, active-user report and notification jobs, one
 * intent at a time, on the IntentService thread. The static start helpers build an explicit
 * intent: its action picks the job and its extras carry the job's input. onHandleIntent dispatches
 * on that action. A location job may list follow-up actions, and LocationResolver starts a weather
 * job through startWeatherUpdate once it has saved a location.
 */
package com.lanvafen.v8launcher.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lanvafen.v8launcher.LocationInfo;
import com.lanvafen.v8launcher.NotificationHelper;
import com.lanvafen.v8launcher.UserActiveReporter;

public class CommonIntentService extends IntentService
{
	private static final String ACTION_LOCATION = "com.lanvafen.v8launcher.action.location";

	private static final String ACTION_WEATHER = "com.lanvafen.v8launcher.action.weather";

	private static final String ACTION_UPLOAD_DAU = "com.lanvafen.v8launcher.action.uploadDAU";
	
	private static final String ACTION_NOTIFICATION = "com.lanvafen.v8launcher.action.notification";

	private static final String KEY_LOCATE_OTHERS = "key.locate.other.actions";

	private static final String KEY_WEATHER_CITY = "key.getLatLng.city";

	private static final String KEY_WEATHER_COUNTRY = "key.getLatLng.country";


	private final String tag = getClass().getSimpleName();

	public CommonIntentService()
	{
		super("commonIntentService");
	}

	/**
	 * Fails fast on a null context or location; the city and country travel as extras, and
	 * handleWeather rebuilds a LocationInfo from them.
	 */
	public static void startWeatherUpdate(Context context, LocationInfo location)
	{
		if (context == null || location == null)
			throw new java.lang.NullPointerException();

		Intent intent = new Intent(context, CommonIntentService.class);
		intent.setAction(ACTION_WEATHER);
		intent.putExtra(KEY_WEATHER_COUNTRY, location.country);
		intent.putExtra(KEY_WEATHER_CITY, location.city);
		context.startService(intent);
	}

	public static void startNotification(Context context)
	{
		Intent intent = new Intent(context, CommonIntentService.class);
		intent.setAction(ACTION_NOTIFICATION);
		context.startService(intent);
	}

	/**
	 * others names the jobs to run after a location is found; the array is changed in place, so
	 * the caller sees its location entries set to null.
	 */
	public static void startLocation(Context context, String[] others)
	{
		if (context == null)
			throw new java.lang.NullPointerException();

		Intent intent = new Intent(context, CommonIntentService.class);
		intent.setAction(ACTION_LOCATION);
		// Without others no extra is set, the resolver gets a null array, and no follow-up job
		// runs.
		if (others != null)
		{
			for (int i = 0; i < others.length; i++)
			{
				if (TextUtils.equals(others[i], ACTION_LOCATION))
				{
					others[i] = null;
				}
			}
			intent.putExtra(KEY_LOCATE_OTHERS, others);
		}
		context.startService(intent);
	}

	private void handleLocation(Intent intent)
	{
		String[] others = intent.getStringArrayExtra(KEY_LOCATE_OTHERS);
		// Runs directly on this worker thread, which LocationResolver needs because its
		// last-known-location lookup throws on the main thread.
		LocationResolver resolver = new LocationResolver(others);
		resolver.run();
	}

	private void handleWeather(Intent intent)
	{
		String country = intent.getStringExtra(KEY_WEATHER_COUNTRY);
		String city = intent.getStringExtra(KEY_WEATHER_CITY);
		LocationInfo location = LocationInfo.create(country, city);
		WeatherFetcher fetcher = new WeatherFetcher(location);
		fetcher.run();
	}
	
	private void handleUploadDau(Intent intent)
	{
		UserActiveReporter.reportIfActive(this, false);
	}	
	
	private void handleNotification(Intent intent)
	{
		NotificationHelper.showNotification(getApplicationContext(),"","",null,null);
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		if (intent != null)
		{

			final String action = intent.getAction();
			// Null intents, empty actions and unknown actions are ignored.
			if (!TextUtils.isEmpty(action))
			{
				if (TextUtils.equals(action, ACTION_LOCATION))
				{
					handleLocation(intent);
				}
				else if (TextUtils.equals(action, ACTION_WEATHER))
				{
					handleWeather(intent);
				}
				else if (TextUtils.equals(action, ACTION_UPLOAD_DAU))
				{
					handleUploadDau(intent);
				}
				else if (TextUtils.equals(action, ACTION_NOTIFICATION))
				{
					handleNotification(intent);
				}
			}
		}
	}
}
