package com.lanvafen.v8launcher.activity;

import com.lanvafen.v8launcher.utils.SharedPrefs;

class TextColorSelectListener implements OptionSelectListener {
    final PersonalActivity activity;

    TextColorSelectListener(PersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionSelected(int position) {
        // Stores the colour index under text_color_value on every pick. No result code is set.
        if (position < activity.textColorValues.length) {
            int color = activity.textColorValues[position];
            this.activity.textColor = color;
            SharedPrefs.saveInt(this.activity, "text_color_value", color);
        }
    }
}
