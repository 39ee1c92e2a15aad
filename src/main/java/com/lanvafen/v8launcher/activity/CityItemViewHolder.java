/*
 * Caches a city row's name label, current-location badge and delete icon, keyed to city_name,
 * city_current and city_delete.
 */
package com.lanvafen.v8launcher.activity;

import android.widget.ImageView;
import android.widget.TextView;

public class CityItemViewHolder {
    TextView labelView;
    TextView badgeView;
    ImageView iconView;
}
