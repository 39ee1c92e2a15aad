/*
 * On click, opens a fixed Facebook page through ApkInstaller.openUrl, using the layer's context;
 * the clicked view itself is ignored.
 */
package com.lanvafen.v8launcher.widget;

import android.view.View;

import com.lanvafen.v8launcher.utils.ApkInstaller;

class FacebookLinkClickListener implements View.OnClickListener {
	final Touch3dLayer layer;

	FacebookLinkClickListener(Touch3dLayer touchLayer) {
		layer = touchLayer;
	}

	@Override
	public void onClick(View snsView) {
		ApkInstaller.openUrl(layer.getContext(),
				"https://www.facebook.com/example.page/");
	}
}
