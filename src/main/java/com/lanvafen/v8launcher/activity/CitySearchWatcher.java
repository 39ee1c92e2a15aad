package com.lanvafen.v8launcher.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Searches the city database on every edit and shows the clear button while there is text. Built
 * before onCreate, so it reads the views only when text changes.
 */
class CitySearchWatcher implements TextWatcher {
    final CityListActivity activity;

    CitySearchWatcher(CityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String input = s.toString().trim();
        activity.clearButton.setVisibility(input.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        activity.searchCities(input);
    }
}
