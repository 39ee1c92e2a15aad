/*
 * Applies a temperature unit picked from the options. It stores the index as the activity's
 * current unit, saves it under temperature_unit and shows the matching symbol.
 */
package com.lanvafen.v8launcher.activity;

import com.lanvafen.v8launcher.utils.SharedPrefs;

class TemperatureUnitListener implements OptionSelectListener {

    final LocationWeatherActivity activity;

    TemperatureUnitListener(LocationWeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionSelected(int index) {
        // An index at or past the end of unitSymbols is ignored. So is picking the unit already in
        // use, which skips a needless save.
        if (index < activity.unitSymbols.length && activity.currentUnit != index) {
            /*not equal, update unit*/
            activity.currentUnit = index;
            SharedPrefs.saveInt(activity, "temperature_unit", activity.currentUnit);
            activity.unitTextView.setText(activity.unitSymbols[activity.currentUnit]);
        }
    }
}
