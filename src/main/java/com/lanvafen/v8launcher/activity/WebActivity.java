/*
 * Opens the forum market page in a full-screen WebView with JavaScript enabled, reports page
 * progress through WebProgressClient and passes downloads to WebDownloadListener; the back key
 * walks back through the page history before leaving.
 */
package com.lanvafen.v8launcher.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.lanvafen.v8launcher.R;

public class WebActivity extends Activity {

    private static final String TAG = WebActivity.class.getSimpleName();
    private WebView webView;
    ProgressBar progressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_web);
        webView = (WebView) findViewById(R.id.web_view);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // set the options of web view.
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        webView.loadUrl("http://forum.example/market");
        webView.setWebChromeClient(new WebProgressClient(this));
        webView.setDownloadListener(new WebDownloadListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns to the previous page while history exists; only on the first page does it
        // fall through and close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
