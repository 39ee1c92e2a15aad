/*
 * Backs the city search list with the activity's cities list, which is read afresh on every call,
 * so that list should change only together with notifyDataSetChanged, as CityListUpdater does.
 * Each row keeps a CityViewHolder in its view tag.
 */
package com.lanvafen.v8launcher.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvafen.v8launcher.LocationInfo;
import com.lanvafen.v8launcher.R;

class CitySearchAdapter extends BaseAdapter {
	CitySearchAdapter(CityListActivity citylistactivity) {
		activity = citylistactivity;
	}

	public int getCount() {
		return activity.cities.size();
	}

	public Object getItem(int i) {
		return activity.cities.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(int i, View view, ViewGroup viewgroup) {
		CityViewHolder holder;
		// A new row inflates the layout and caches its name view once; a recycled row takes the
		// holder back from its tag.
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.item_city, viewgroup, false);
			holder = new CityViewHolder();
			holder.nameView = (TextView)view.findViewById(R.id.city_item_name);
			view.setTag(holder);
		} else {
			holder = (CityViewHolder)view.getTag();
		}
		Object item = getItem(i);
		// Only LocationInfo items are drawn, and holder.city records which city the row now shows.
		if (item != null && (item instanceof LocationInfo)) {
			LocationInfo locationinfo = (LocationInfo)item;
			holder.city = locationinfo;
			if (!TextUtils.isEmpty(locationinfo.name))
				holder.nameView.setText(locationinfo.name);
		}
		return view;
	}

	final CityListActivity activity;
}
