/*
 * Maps a chosen option index through effectTypeValues, stores the value on PersonalActivity and
 * saves it under effect_type_value.
 */
package com.lanvafen.v8launcher.activity;

import com.lanvafen.v8launcher.utils.SharedPrefs;

class EffectTypeSelectListener implements OptionSelectListener {
    final PersonalActivity activity;

    EffectTypeSelectListener(PersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionSelected(int position) {
        // An index past the array end is ignored; unlike the page listeners, no result code or
        // reload message is sent.
        if (position < activity.effectTypeValues.length) {
            int type = activity.effectTypeValues[position];
            this.activity.effectType = type;
            SharedPrefs.saveInt(this.activity, "effect_type_value", type);
        }
    }
}
