/*
 * Handles a tap on a city row's delete icon. The icon's LocationInfo tag is deleted from storage
 * by RemoveCityTask on the loader thread, its hash code is added to the activity's deleteList, and
 * the adapter drops the city from its items and redraws.
 */
package com.lanvafen.v8launcher.activity;

import android.view.View;

import com.lanvafen.v8launcher.LocationInfo;
import com.lanvafen.v8launcher.ThreadHelper;

import java.util.ArrayList;

class CityItemClickListener implements View.OnClickListener {
    final CityListAdapter adapter;

    CityItemClickListener(CityListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        if (tag != null && tag instanceof LocationInfo) {
            LocationInfo cityInfo = (LocationInfo) tag;
            ThreadHelper.getInstance().runOnLoaderThread(new RemoveCityTask(this, cityInfo));
            // deleteList is created on the first deletion only.
            if (adapter.activity.deleteList == null) {
                adapter.activity.deleteList = new ArrayList<>(1);
            }
            adapter.activity.deleteList.add(cityInfo.hashCode());
            adapter.items.remove(cityInfo);
            adapter.notifyDataSetChanged();
        }
    }
}
