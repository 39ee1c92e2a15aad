/*
 * Updates a LocationDialogFragment from the location-result broadcast: a success fills its
 * locationText with the formatted area name, and a failure removes the fragment.
 */
package com.lanvafen.v8launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class CityBroadcastReceiver extends BroadcastReceiver {
    final LocationDialogFragment fragment;

    CityBroadcastReceiver(LocationDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;
        // Broadcasts with any other action, or a null intent, are ignored.
        if (TextUtils.equals(intent.getAction(), "com.lanvafen.v8launcher.action.getLatLng.broadcast")) {
            if (intent.getBooleanExtra("key.getLatLng.is.success", false)) {
                //定位成功,显示所在城市
                String area = intent.getStringExtra("key.getLatLng.city");
                // An empty or missing city falls back to the country extra.
                if (TextUtils.isEmpty(area)) {
                    area = intent.getStringExtra("key.getLatLng.country");
                }
                String text = fragment.getResources().getString(R.string.dialog_admit_fmt);
                fragment.locationText.setText(String.format(text, area));
            } else {//定位失败
                // commitAllowingStateLoss lets the removal go through even after the activity's
                // state has been saved.
                fragment.getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }
    }
}
