/*
 * Handles the reverse-geocoding reply for LocationResolver. A parsed city or country is saved,
 * broadcast and passed to weather follow-ups; a failed request or an unusable reply falls back to
 * the IP lookup.
 */
package com.lanvafen.v8launcher.service;

import com.lanvafen.v8launcher.LocationInfo;
import com.lanvafen.v8launcher.StringCallback;

class GeocodeCallback implements StringCallback
{
	final LocationResolver resolver;

	GeocodeCallback(LocationResolver resolver)
	{
		this.resolver = resolver;
	}

	@Override
	public void onSuccess(String result)
	{
		LocationInfo location = resolver.parseGeocodeResponse(result);

		if (location == null)
		{
			resolver.requestIpLocation();
		}
		else
		{
			resolver.saveLocation(location);
			resolver.broadcastLocation(location);
			resolver.notifyWeatherActions();
		}
	}

	@Override
	public void onFailure(String info)
	{
		resolver.requestIpLocation();
	}
}
