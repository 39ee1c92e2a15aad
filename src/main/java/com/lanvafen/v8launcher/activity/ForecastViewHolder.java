/*
 * Holds the four views of one forecast column (day, icon, high and low) in the order
 * createForecastView adds them; the holder is stored as the column's tag.
 */
package com.lanvafen.v8launcher.activity;

import android.widget.ImageView;
import android.widget.TextView;

class ForecastViewHolder {
	ForecastViewHolder(TextView textview, ImageView imageview, TextView textview1, TextView textview2) {
		dayView = textview;
		iconView = imageview;
		highView = textview1;
		lowView = textview2;
	}

	TextView dayView;
	ImageView iconView;
	TextView highView;
	TextView lowView;
}
