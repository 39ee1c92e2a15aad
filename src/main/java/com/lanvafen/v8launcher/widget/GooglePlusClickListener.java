/*
 * On click, opens a fixed Google+ collection page through ApkInstaller.openUrl, using the layer's
 * context; the clicked view is ignored.
 */
package com.lanvafen.v8launcher.widget;

import android.view.View;

import com.lanvafen.v8launcher.utils.ApkInstaller;

class GooglePlusClickListener implements View.OnClickListener {
	final Touch3dLayer layer;

	GooglePlusClickListener(Touch3dLayer touchLayer) {
		layer = touchLayer;
	}

	@Override
	public void onClick(View snsView) {
		ApkInstaller.openUrl(layer.getContext(),
				"https://plus.google.com/u/0/collection/example");
	}
}
