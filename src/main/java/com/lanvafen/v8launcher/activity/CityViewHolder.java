/*
 * Per-row cache for the city list: the name view and the city it currently shows.
 */
package com.lanvafen.v8launcher.activity;

import android.widget.TextView;

import com.lanvafen.v8launcher.LocationInfo;

class CityViewHolder {
	public TextView nameView;
	public LocationInfo city;

	CityViewHolder() {
	}
}
