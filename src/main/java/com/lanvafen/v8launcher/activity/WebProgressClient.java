/*
 * Hides the page's progress bar once loading reaches 100; lower progress values never show it
 * again.
 */
package com.lanvafen.v8launcher.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebProgressClient extends WebChromeClient {
	WebProgressClient(WebActivity webactivity) {
		activity = webactivity;
	}

	public void onProgressChanged(WebView webview, int i) {
		if (i == 100)
			activity.progressBar.setVisibility(View.GONE);
	}

	final WebActivity activity;
}
