/*
 * Maps a chosen option index through PersonalActivity.iconSizeValues, the table
 * IconSizeSelectListener reads, and stores the value as labelSize under label_size.
 */
package com.lanvafen.v8launcher.activity;

import com.lanvafen.v8launcher.utils.SharedPrefs;

class LabelSizeSelectListener implements OptionSelectListener {
    final PersonalActivity activity;

    LabelSizeSelectListener(PersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionSelected(int position) {
        // Indexes beyond iconSizeValues are ignored.
        if (position < activity.iconSizeValues.length) {
            int i = activity.iconSizeValues[position];
            this.activity.labelSize = i;
            SharedPrefs.saveInt(this.activity, "label_size", i);
        }
    }
}
