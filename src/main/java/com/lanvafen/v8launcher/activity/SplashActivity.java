/*
 * Starts background initialisation and a weather location request, then shows a one-time guide
 * fragment on first launch and the splash fragment on every later launch.
 */
package com.lanvafen.v8launcher.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;

import com.lanvafen.v8launcher.R;
import com.lanvafen.v8launcher.ThreadHelper;
import com.lanvafen.v8launcher.service.CommonIntentService;
import com.lanvafen.v8launcher.utils.SharedPrefs;

public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		ThreadHelper.getInstance().runOnLoaderThread(new SplashInitTask(this));
		CommonIntentService.startLocation(this, new String[]{"com.lanvafen.v8launcher.action.weather"});

		boolean isFirstOpen = SharedPrefs.getBoolean(this, "pref_splash_isFirst_open", true);
		FragmentManager fm = getFragmentManager();
		Fragment fragment = fm.findFragmentById(R.id.fragment_container);
		// After recreation the fragment manager has already restored the fragment, so adding one
		// only when the container is empty avoids stacking a second one.
		if (fragment == null) {
			if (isFirstOpen) {
				fragment = GuideFragment.newInstance();
				// The flag is cleared as soon as the guide is chosen, so the guide appears on only
				// one launch.
				SharedPrefs.saveBoolean(this, "pref_splash_isFirst_open", false);
			} else {
				fragment = SplashFragment.newInstance();
			}
			fm.beginTransaction().add(R.id.fragment_container, fragment).commit();
		}
	}

	/**
	 * Empty body: the back key is ignored on this screen.
	 */
	@Override
	public void onBackPressed() {
	}
}
