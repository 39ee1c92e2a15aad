/*
 * Rebuilds the activity's city list from stored weather records and asks the main thread to show
 * it. If the last located city is among the records, it moves to the front. With no records, the
 * task registers for a location result and shows a toast. It then starts a location lookup, or a
 * weather update when a location is already known.
 */
package com.lanvafen.v8launcher.activity;

import android.content.res.Resources;
import android.widget.Toast;

import com.lanvafen.v8launcher.LauncherApplication;
import com.lanvafen.v8launcher.LocationInfo;
import com.lanvafen.v8launcher.R;
import com.lanvafen.v8launcher.ThreadHelper;
import com.lanvafen.v8launcher.data.WeatherUtils;
import com.lanvafen.v8launcher.database.weather.Weather;
import com.lanvafen.v8launcher.service.CommonIntentService;
import com.lanvafen.v8launcher.service.LocationResolver;

import java.util.Iterator;
import java.util.List;

class LoadWeatherLocationsTask implements Runnable {

    final LocationWeatherActivity activity;

    LoadWeatherLocationsTask(LocationWeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Cleared first, so running the task again does not duplicate entries.
        activity.cities.clear();
        List all = WeatherUtils.loadAll(LauncherApplication.getInstance());
        LocationInfo lastLocation = LocationResolver.getLastLocation();

        /*if list not empty*/
        if (all != null && all.size() > 0) {

            Iterator it = all.iterator();
            while (it.hasNext()) {
                Weather weather = (Weather) it.next();

                LocationInfo info = LocationInfo.of(weather.getCountry(), weather.getCity());
                // Only hash codes are compared. When several records match, each goes to index 0,
                // so the last match ends up first.
                if ((null != lastLocation) && lastLocation.hashCode() == info.hashCode()) {
                    /*the last located city goes to the top*/
                    activity.cities.add(0, info);
                } else {
                    activity.cities.add(info);
                }
            }

            /*refresh view on UI thread*/
            ThreadHelper.getInstance().runOnMainThread(new RefreshLocationsRunnable(this));
        } else {
            /*register for current location*/
            activity.registerLatLngReceiver();
            Resources res = activity.getResources();
            Toast.makeText(activity, res.getString(R.string.location_current),
                    Toast.LENGTH_SHORT).show();

            /*request for current location*/
            if (null == LocationResolver.getLastLocation()) {
                // The lookup carries the weather action as its only tag.
                String[] tags = new String[]{"com.lanvafen.v8launcher.action.weather"};
                CommonIntentService.startLocation(activity, tags);
            } else {
                // A location is already known, so the lookup is skipped and weather is fetched for
                // it directly.
                CommonIntentService.startWeatherUpdate(activity, LocationResolver.getLastLocation());
            }
        }
    }
}
