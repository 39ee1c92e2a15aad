/*
 * Lists apps in an AppCheckAdapter. onCreate builds the views and only then starts an
 * AppListLoader on the ThreadHelper loader thread, so the adapter exists before loading begins.
 * The back button finishes the activity.
 */
package com.lanvafen.v8launcher.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.lanvafen.v8launcher.R;
import com.lanvafen.v8launcher.ThreadHelper;

public class HideAppsActivity extends Activity implements View.OnClickListener {

	private static final String TAG = HideAppsActivity.class.getSimpleName();
	
	/**
	 * Null until initViews runs in onCreate.
	 */
	AppCheckAdapter adapter = null;

	public static Intent createIntent(Context ctx) {
		return new Intent(ctx, HideAppsActivity.class);
	}

	private void initViews() {
		this.findViewById(R.id.hideapps_back).setOnClickListener(this);
		
		ListView listview = (ListView) findViewById(R.id.hideappslist);
		this.adapter = new AppCheckAdapter(this);
		listview.setAdapter(this.adapter);
	}

	private void loadApps() {
        ThreadHelper.getInstance().runOnLoaderThread(new AppListLoader(this));
	}

	
	public void onClick(View v) {
		if (R.id.hideapps_back == v.getId())
			finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_hideapps);
		initViews();
		// Called after initViews so the loader sees a non-null adapter.
		loadApps();
	}

}
