/*
 * Final step of LocationResolver's chain, handling the IP-location reply: a parsed location is
 * saved and starts weather follow-ups, otherwise weather listeners get a failure broadcast.
 */
package com.lanvafen.v8launcher.service;

import com.lanvafen.v8launcher.LocationInfo;
import com.lanvafen.v8launcher.StringCallback;

class LocationIpCallback implements StringCallback
{
	final LocationResolver resolver;

	LocationIpCallback(LocationResolver resolver)
	{
		this.resolver = resolver;
	}

	@Override
	public void onSuccess(String result)
	{
		LocationInfo location = resolver.parseLocationJson(result);
		if (location != null)
		{
			resolver.saveLocation(location);
			resolver.notifyWeatherActions();
		}
		else
		{
			resolver.notifyLocationFailed();
		}
		// Runs on both paths; a null location goes out as a failed location broadcast.
		resolver.broadcastLocation(location);
	}

	@Override
	public void onFailure(String info)
	{
		resolver.notifyLocationFailed();
		resolver.broadcastLocation(null);
	}
}
