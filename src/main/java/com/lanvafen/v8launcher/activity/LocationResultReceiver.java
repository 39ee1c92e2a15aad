/*
 * Handles the broadcast that reports a location lookup. On success it builds a LocationInfo from
 * the country and city extras, puts it at the front of the activity's cities unless it is already
 * there, and refreshes the adapter. On failure it shows a long toast. Every delivery, success or
 * not, then posts LocationReceiverUnregister to the loader thread.
 */
package com.lanvafen.v8launcher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.Toast;

import com.lanvafen.v8launcher.LocationInfo;
import com.lanvafen.v8launcher.R;
import com.lanvafen.v8launcher.ThreadHelper;

class LocationResultReceiver extends BroadcastReceiver {

    final LocationWeatherActivity activity;

    LocationResultReceiver(LocationWeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or a missing success flag counts as failure, since the flag defaults to
        // false.
        if (intent != null
                && intent.getBooleanExtra("key.getLatLng.is.success", false)) {

            LocationInfo info = LocationInfo.of(
                    intent.getStringExtra("key.getLatLng.country"),
                    intent.getStringExtra("key.getLatLng.city")
            );

            // contains uses LocationInfo's equals, so a city already listed is not added twice.
            if (!activity.cities.contains(info)) {
                activity.cities.add(0, info);
                activity.adapter.setItems(activity.cities);
            }
        } else {
            /*locating failed*/
            Resources res = activity.getResources();
            String text = res.getString(R.string.location_current_failed);
            Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
        }

        /*finish on loader thread*/
        ThreadHelper.getInstance().runOnLoaderThread(new LocationReceiverUnregister(this));
    }
}
