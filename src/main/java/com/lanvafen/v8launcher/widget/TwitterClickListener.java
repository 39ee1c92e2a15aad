/*
 * On click, opens a fixed Twitter account page through ApkInstaller.openUrl, using the layer's
 * context; the clicked view is ignored.
 */
package com.lanvafen.v8launcher.widget;

import android.view.View;

import com.lanvafen.v8launcher.utils.ApkInstaller;

class TwitterClickListener implements View.OnClickListener {
	final Touch3dLayer layer;

	TwitterClickListener(Touch3dLayer touchLayer) {
		layer = touchLayer;
	}

	@Override
	public void onClick(View snsView) {
		ApkInstaller.openUrl(layer.getContext(),
				"https://twitter.com/example_account");
	}
}
