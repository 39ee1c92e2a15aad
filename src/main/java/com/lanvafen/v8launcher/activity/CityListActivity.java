/*
 * Shows a city search screen with a search field whose changes go to CitySearchWatcher, a list
 * backed by CitySearchAdapter, a clear button and a cancel button. Searches run as CityLoadTask on
 * the ThreadHelper loader thread, not on the UI thread. initViews must run after setContentView,
 * and onDestroy hides the soft keyboard using the search field's window token.
 */
package com.lanvafen.v8launcher.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.lanvafen.v8launcher.R;
import com.lanvafen.v8launcher.ThreadHelper;

import java.util.ArrayList;
import java.util.List;

public class CityListActivity extends Activity implements View.OnClickListener {
	private final boolean isReady = false;
	private final String simpleName = getClass().getSimpleName();
    View clearButton;
	final List cities = new ArrayList();
	CitySearchAdapter cityAdapter;
	private EditText searchInput;

	/**
	 * Built when the activity is constructed, before any view exists. It is attached to the search
	 * field only in initViews.
	 */
	private TextWatcher searchWatcher = new CitySearchWatcher(this);

	private AdapterView.OnItemClickListener itemClickListener = new CityListItemClickListener(CityListActivity.this);

	public static Intent createIntent(Context ctx) {
		return new Intent(ctx, CityListActivity.class);
	}

	/**
	 * findViewById searches the layout set by setContentView, so this must run after that call or
	 * the lookups return null.
	 */
	private void initViews() {
		findViewById(R.id.cityList_cancel).setOnClickListener(this);
		ListView listview = (ListView) findViewById(R.id.cityList_cities);
		cityAdapter = new CitySearchAdapter(this);
		listview.setAdapter(cityAdapter);
		listview.setOnItemClickListener(itemClickListener);
		searchInput = (EditText) findViewById(R.id.cityList_searchBar);
		searchInput.addTextChangedListener(searchWatcher);
        clearButton = findViewById(R.id.cityList_searchBar_clearBtn);
        clearButton.setOnClickListener(this);
	}

	/**
	 * Each call posts a new CityLoadTask holding this activity and the input string.
	 */
	void searchCities(String input) {
		ThreadHelper.getInstance().runOnLoaderThread(
				new CityLoadTask(this, input));
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.cityList_cancel) {
			finish();
		} else if (id == R.id.cityList_searchBar_clearBtn) {
				// setText fires the registered TextWatcher, so clearing the field reaches
				// CitySearchWatcher like typed input.
				searchInput.setText("");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must precede setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_cityweather);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Uses the search field's token, so initViews must have run, which onCreate ensures.
		imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
	}
}
