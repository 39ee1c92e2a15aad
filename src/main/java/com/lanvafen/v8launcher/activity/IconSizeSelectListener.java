/*
 * Maps a chosen option index through iconSizeValues, keeps the value as PersonalActivity.iconSize
 * and saves it under icon_size.
 */
package com.lanvafen.v8launcher.activity;

import com.lanvafen.v8launcher.utils.SharedPrefs;

class IconSizeSelectListener implements OptionSelectListener {
    final PersonalActivity activity;

    IconSizeSelectListener(PersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionSelected(int position) {
        // An index past the array end is ignored, and nothing else is notified.
        if (position < activity.iconSizeValues.length) {
            int i = activity.iconSizeValues[position];
            this.activity.iconSize = i;
            SharedPrefs.saveInt(this.activity, "icon_size", i);
        }
    }
}
