/*
 * Drives the search from the input box: after each edit, the trimmed text is stored on the layout
 * and is either searched or, when empty, replaced by the default items.
 */
package com.lanvafen.v8launcher.widget;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
    final SearchLayout  owner;

    SearchTextWatcher(SearchLayout owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        this.owner.searchText = s.toString().trim();
        String text = this.owner.searchText;
        // Whitespace-only input trims to empty, so it also shows the default items instead of
        // searching.
        if (text.length() == 0) {
            if (this.owner.cachedResults != null) {
                this.owner.cachedResults.clear();
            }
            this.owner.showResults(this.owner.items);
        } else {
            this.owner.searchInBackground(text);
        }
    }
}
