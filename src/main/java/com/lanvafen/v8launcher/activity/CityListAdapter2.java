package com.lanvafen.v8launcher.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvafen.v8launcher.LocationInfo;

class CityListAdapter2 extends BaseAdapter {
	CityListAdapter2(CityListActivity citylistactivity) {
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

	/**
	 * A new row is inflated with its holder stored as the tag. Recycled rows reuse that holder.
	 */
	public View getView(int i, View view, ViewGroup viewgroup) {
		Object obj;
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(0x7f040024, viewgroup, false);
			TextView textview = (TextView)view.findViewById(0x7f0d0038);
			obj = new CityViewHolder();
			((CityViewHolder) (obj)).nameView = textview;
			view.setTag(obj);
		} else {
			obj = (CityViewHolder)view.getTag();
		}
		Object obj1 = getItem(i);
		// Items that are not a LocationInfo leave the row showing whatever the reused view last
		// held.
		if (obj1 != null && (obj1 instanceof LocationInfo)) {
			LocationInfo locationinfo = (LocationInfo)obj1;
			((CityViewHolder) (obj)).city = locationinfo;
			// An empty name leaves the text view unchanged.
			if (!TextUtils.isEmpty((CharSequence) locationinfo.name))
				((CityViewHolder) (obj)).nameView.setText((CharSequence) locationinfo.name);
		}
		return view;
	}

	final CityListActivity activity;
}
