/*
 * Launches the app whose AppInfo is attached as the clicked view's tag, then hides the layer.
 */
package com.lanvafen.v8launcher.widget;

import android.view.View;

import com.lanvafen.v8launcher.data.AppInfo;

class MenuTitleClickListener implements View.OnClickListener {
	final Touch3dLayer layer;

	MenuTitleClickListener(Touch3dLayer touchLayer) {
		layer = touchLayer;
	}

	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		AppInfo ia = null;
		if (tag instanceof AppInfo) {
			ia = (AppInfo) tag;
		}
		// A tag of any other type, or an AppInfo without an intent, makes the click do nothing.
		if (ia != null && ia.intent != null) {
			v.getContext().startActivity(ia.intent);
			layer.hide();
		}
	}
}
