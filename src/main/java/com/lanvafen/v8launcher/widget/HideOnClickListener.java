/*
 * Hides the layer on click, unless its changed flag is set; in that case the click does nothing.
 */
package com.lanvafen.v8launcher.widget;

import android.view.View;

class HideOnClickListener implements View.OnClickListener {
	final Touch3dLayer layer;

	HideOnClickListener(Touch3dLayer touchLayer) {
		layer = touchLayer;
	}

	@Override
	public void onClick(View v) {
		if (!layer.changed) {
			layer.hide();
		}
	}
}
