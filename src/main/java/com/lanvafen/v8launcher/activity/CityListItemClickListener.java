/*
 * Returns the tapped city to whoever started CityListActivity. The row's CityViewHolder tag
 * supplies a LocationInfo, whose country and city go into the result intent as extras, and then
 * the activity finishes.
 */
package com.lanvafen.v8launcher.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.lanvafen.v8launcher.LocationInfo;

class CityListItemClickListener implements AdapterView.OnItemClickListener {
    final CityListActivity activity;

    CityListItemClickListener(CityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long l) {
        Object tag = view.getTag();
        if (tag != null && tag instanceof CityViewHolder) {
            CityViewHolder viewHolder = (CityViewHolder) tag;
            LocationInfo city = viewHolder.city;
            // A row missing either name is ignored and the list stays open.
            if (!TextUtils.isEmpty(city.country) && !TextUtils.isEmpty(city.city)) {
                Intent intent = new Intent();
                intent.putExtra("key.country.set.result", city.country);
                intent.putExtra("key.city.set.result", city.city);
                // Code 0 equals Activity.RESULT_CANCELED; the chosen city travels only in the two
                // extras.
                activity.setResult(0, intent);
                activity.finish();
            }
        }
    }
}
