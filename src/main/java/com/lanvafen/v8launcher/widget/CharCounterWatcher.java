/*
 * Keeps a remaining-characters label in step with an edit field, and shows a short toast when the
 * text reaches the ten-character limit. Only onTextChanged does any work.
 */
package com.lanvafen.v8launcher.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvafen.v8launcher.R;

class CharCounterWatcher implements TextWatcher {
	final Touch3dLayer layer;
	final TextView counterView;

	CharCounterWatcher(Touch3dLayer touchLayer, TextView v) {
		layer = touchLayer;
		counterView = v;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The counter shows what is left of the ten characters: a 3-character name shows "7/10".
		counterView.setText(10 - s.length() + "/10");
		// This fires only at exactly ten characters, so it also fires when an edit lands back on
		// ten, for example when deleting from eleven.
		if (10 == s.length()) {
			Toast.makeText(layer.getContext(), R.string.custom_text_limit,
					Toast.LENGTH_SHORT).show();
		}
	}

}
