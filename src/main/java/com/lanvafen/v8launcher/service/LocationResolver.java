/*
 * Works out the device's city and country and spreads the result. run() reads the last known fix.
 * With a fix, geocodeLocation asks Google's geocoding service for place names and GeocodeCallback
 * handles the reply. Without a fix, or when geocoding yields nothing, requestIpLocation asks the
 * IP-location service and LocationIpCallback handles the reply. Both callbacks call the package
 * methods here to parse, save, broadcast locally and start weather updates. The static fields are
 * shared by every instance.
 */
package com.lanvafen.v8launcher.service;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.lanvafen.v8launcher.AppConstants;
import com.lanvafen.v8launcher.CacheMode;
import com.lanvafen.v8launcher.EventTracker;
import com.lanvafen.v8launcher.LauncherApplication;
import com.lanvafen.v8launcher.LocationInfo;
import com.lanvafen.v8launcher.OkHttpManager;
import com.lanvafen.v8launcher.data.WeatherUtils;
import com.lanvafen.v8launcher.utils.SharedPrefs;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationResolver implements Runnable
{
	/**
	 * Follow-up action names from the starting intent, possibly with null entries; only the
	 * weather action is acted on.
	 */
	private String[] actions = null;

	private final boolean ipOnly = false;

	/**
	 * Set only by saveLocation; WeatherQueryCallback compares a reply's location against it before
	 * caching weather.
	 */
	private static LocationInfo lastLocation;

	private static long lastLocationTime;

	/**
	 * Written by both parsers as soon as a code is seen, even when the parse then returns null.
	 */
	private static String countryCode;

	private final String tag = this.getClass().getSimpleName();


	public LocationResolver(String[] otherActions)
	{
		this.actions = otherActions;
	}

	public static LocationInfo getLastLocation()
	{
		return lastLocation;
	}

	/**
	 * Uses only the first geocoding result. A missing or empty results array throws JSONException,
	 * which is caught, and the null return sends GeocodeCallback to the IP fallback.
	 */
	LocationInfo parseGeocodeResponse(String response)
	{
		if (response == null) return null;

		try
		{
			JSONObject json = new JSONObject(response);
			JSONArray results = json.getJSONArray("results");

			JSONObject result = results.getJSONObject(0);
			JSONArray components = result.getJSONArray("address_components");


			String city = null;
			String country = null;
			for (int n = 0; n < components.length(); n++)
			{
				// types is a JSON array read as its text, so contains matches substrings: for
				// ["locality","political"] the city branch is taken. When several components
				// match, the last one wins.
				String type = components.getJSONObject(n).getString("types");
				if (type.contains("locality") && type.contains("political"))//city
				{
					city = components.getJSONObject(n).getString("long_name");
				}
				else if (type.contains("country") && type.contains("political"))//country
				{
					country = components.getJSONObject(n).getString("long_name");
					countryCode = components.getJSONObject(n).getString("short_name");
				}
			}

			// Returns null only when both names are empty; a country without a city still makes a
			// location.
			if (!(TextUtils.isEmpty(city) && TextUtils.isEmpty(country)))
			{
				LocationInfo location = LocationInfo.create(country, city);
				return location;
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return null;
	}

	private final int sourceNone = 0;

	private final int sourceFound = 1;

	private final int sourceError = 2;

	/**
	 * Outcome of the last findLastKnownLocation call, one of the three constants above; run()
	 * checks it before the IP fallback.
	 */
	private int locationSource;


	private void geocodeLocation(Location location)
	{
		if (location != null)
		{
			// Formatted with Locale.ENGLISH so the decimal separator is always a dot; %g keeps six
			// significant digits, so a latitude of 48.858370 is sent as 48.8584.
			final String format = "http://maps.google.com/maps/api/geocode/json?latlng=%g,%g&language=en";
			String url = String.format(Locale.ENGLISH, format, location.getLatitude(), location.getLongitude());

			GeocodeCallback callback = new GeocodeCallback(this);

			OkHttpManager.getInstance().newGetRequest().url(url).cacheMode(CacheMode.NoCache).callback(callback).execute();
		}
		else
		{
			requestIpLocation();
		}
	}

	void saveLocation(LocationInfo location)
	{
		// location must not be null. lastLocation is set here, and the callbacks call
		// notifyWeatherActions only afterwards because it reads lastLocation.
		saveLocationPrefs(location);
		applyFirstLocationUnit(location.country);

		lastLocation = location;
		lastLocationTime = System.currentTimeMillis();
	}

	public static String getCountryCode()
	{
		return countryCode;
	}

	private void applyFirstLocationUnit(String country)
	{
		// Runs once: only for the default region and only while first_location_for_unit is still
		// true, so a later user choice of temperature unit is not overwritten.
		if (TextUtils.equals(AppConstants.defaultRegion, country))
		{
			Context context = LauncherApplication.getInstance();
			boolean isFirstLocation = SharedPrefs.getBoolean(context, "first_location_for_unit", true);
			if (isFirstLocation)
			{
				SharedPrefs.saveBoolean(context, "first_location_for_unit", false);

				SharedPrefs.saveInt(context, "temperature_unit", 1);
			}
		}
	}

	boolean broadcastLocation(LocationInfo location)
	{
		Intent intent = new Intent();
		intent.setAction("com.lanvafen.v8launcher.action.getLatLng.broadcast");
		// Sent through LocalBroadcastManager, so only receivers in this process see it; the result
		// is true when at least one receiver was registered.
		if (location == null)
		{
			intent.putExtra("key.getLatLng.is.success", false);
			EventTracker.trackEvent(LauncherApplication.getInstance(), "FLP001", "UNKOWN!");
		}
		else
		{
			intent.putExtra("key.getLatLng.is.success", true);
			intent.putExtra("key.getLatLng.country", location.country);
			intent.putExtra("key.getLatLng.city", location.city);

			String userFlag = location.country + "_" + location.city;
			EventTracker.trackEvent(LauncherApplication.getInstance(), "FLP001", userFlag);
		}
		return LocalBroadcastManager.getInstance(LauncherApplication.getInstance()).sendBroadcast(intent);

	}

	private Location findLastKnownLocation()
	{
		// The lookup is synchronous, so calling run() on the main thread throws here.
		if (Looper.getMainLooper().getThread() == Thread.currentThread())
		{
			throw new IllegalThreadStateException("can not do getLatLng on main thread");
		}

		LocationManager manager = (LocationManager) LauncherApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			// A missing setting reads as off. Sensors-only mode reads the GPS fix, and every other
			// enabled mode reads the network fix. Exceptions, such as a missing location
			// permission, are swallowed and end in a null result.
			int mode = Settings.Secure.getInt(LauncherApplication.getInstance().getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);

			if (mode == Settings.Secure.LOCATION_MODE_OFF)
			{
				locationSource = sourceNone;
				return null;
			}
			else if (mode == Settings.Secure.LOCATION_MODE_SENSORS_ONLY)
			{
				Location location = null;
				try
				{
					location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
					if (location != null)
					{
						locationSource = sourceFound;
						return location;
					}
				}
				catch (Exception e)
				{
				}
			}
			else
			{
				Location location = null;
				try
				{
					location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					if (location != null)
					{
						locationSource = sourceFound;
						return location;
					}
				}
				catch (Exception e)
				{
				}
			}
		}
		else
		{
			Location location = null;
			// A null setting makes contains throw inside the try, so it also ends in a null
			// result.
			String provider = Settings.Secure.getString(LauncherApplication.getInstance().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

			try
			{
				// Returns a cached fix without a new request, so it can be stale or null. The setting
				// lists the enabled providers ("gps,network"); as from KitKat, GPS alone reads GPS
				// and any list with the network provider reads it.
				location = manager.getLastKnownLocation(provider.contains(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER);

				if (location != null)
				{
					locationSource = sourceFound;
					return location;
				}
			}
			catch (Exception e)
			{
			}
		}
		locationSource = sourceNone;
		return null;
	}

	/**
	 * Expects an object with a data object holding optional country_code, country and city;
	 * malformed JSON, a missing data object or two empty names give null.
	 */
	LocationInfo parseLocationJson(String json)
	{
		LocationInfo location = null;
		if (null != json)
		{
			try
			{
				JSONObject jsonObject = new JSONObject(json);
				if (jsonObject.has("data"))
				{
					JSONObject data = jsonObject.getJSONObject("data");
					if (data.has("country_code"))
					{
						countryCode = data.getString("country_code");
					}

					String country = data.has("country") ? data.getString("country") : null;
					String city = data.has("city") ? data.getString("city") : null;

					if (!(TextUtils.isEmpty(city) && TextUtils.isEmpty(country)))
					{
						location = LocationInfo.create(country, city);
					}
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}

		}
		return location;
	}

	void saveLocationPrefs(LocationInfo location)
	{
		if (location != null)
		{
			if (!TextUtils.isEmpty(location.city))
			{
				SharedPrefs.saveString(LauncherApplication.getInstance(), "location_city", location.city);
			}

			if (!TextUtils.isEmpty(location.country))
			{
				SharedPrefs.saveString(LauncherApplication.getInstance(), "location_country", location.country);
			}
		}
	}

	final void notifyWeatherActions()
	{
		//notify weather update.
		if (actions != null && actions.length > 0)
		{
			// Each weather entry starts one weather job and stores an empty weather row for the
			// location; a duplicate entry starts it twice, and nothing happens while lastLocation
			// is null.
			for (String action : actions)
			{
				if (lastLocation != null)
				{
					if (TextUtils.equals(action, "com.lanvafen.v8launcher.action.weather"))
					{
						// Called from the service's own worker thread, so the new intent queues
						// behind the current one.
						CommonIntentService.startWeatherUpdate(LauncherApplication.getInstance(), lastLocation);
						WeatherUtils.saveWeather(LauncherApplication.getInstance(), lastLocation.city, lastLocation.country, "");
					}
				}
			}
		}
	}

	final void requestIpLocation()
	{
		OkHttpManager.getInstance().newGetRequest().url("http://api.launcher.example/api/location/").cacheMode(CacheMode.NoCache).callback(new LocationIpCallback(this)).execute();
	}

	final void notifyLocationFailed()
	{
		if (actions != null)
		{
			for (String action : actions)
			{
				if (action != null && TextUtils.equals(action, "com.lanvafen.v8launcher.action.weather"))
				{
					WeatherFetcher.broadcastWeather(null, "location failed");
				}
			}
		}
	}

	@Override
	public void run()
	{
		Location location = null;
		if (!ipOnly)
		{
			location = findLastKnownLocation();
		}

		if (location == null)
		{
			//3. if android api failed, then using ip.
			if (locationSource != sourceError)
			{
				requestIpLocation();
			}
		}
		else
		{
			//2. get city name from lat & lng.
			geocodeLocation(location);
		}
	}
}
