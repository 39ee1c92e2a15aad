package com.lanvafen.v8launcher.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvafen.v8launcher.LauncherApplication;
import com.lanvafen.v8launcher.LocationInfo;
import com.lanvafen.v8launcher.R;
import com.lanvafen.v8launcher.ThreadHelper;
import com.lanvafen.v8launcher.service.CommonIntentService;
import com.lanvafen.v8launcher.utils.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * City manager: the saved cities with the current one marked, deletion, the temperature unit and
 * adding a city through CityListActivity. It finishes with the hashes of the deleted cities and
 * whether the unit changed, which WeatherDetailActivity applies.
 */
public class LocationWeatherActivity extends Activity implements View.OnClickListener {

    private static final int REQUEST_ADD_CITY = 1;

    /**
     * Rebuilt on the loader thread by LoadWeatherLocationsTask and handed to the adapter on the
     * main thread.
     */
    final List cities = new ArrayList();
    CityListAdapter adapter;
    /**
     * Hashes of the deleted cities, created on the first deletion.
     */
    List<Integer> deleteList;
    BroadcastReceiver receiver = new LocationResultReceiver(this);
    boolean receiverRegistered;
    /**
     * 0 is Celsius and 1 Fahrenheit, the values of "temperature_unit".
     */
    final String[] unitSymbols = new String[]{"°C", "°F"};
    /**
     * The unit shown; TemperatureUnitListener updates it when another one is picked.
     */
    int currentUnit;
    private int startUnit;
    TextView unitTextView;

    private void initViews() {
        findViewById(R.id.location_weather_back).setOnClickListener(this);
        findViewById(R.id.location_weather_add).setOnClickListener(this);
        findViewById(R.id.location_weather_unit_row).setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.location_weather_cities);
        adapter = new CityListAdapter(this);
        listView.setAdapter(adapter);
        unitTextView = (TextView) findViewById(R.id.location_weather_unit);
        unitTextView.setText(unitSymbols[currentUnit]);
    }

    /**
     * Listens for the result of a location request. Called from the loader thread;
     * LocationReceiverUnregister unregisters it after the first result.
     */
    void registerLatLngReceiver() {
        IntentFilter filter = new IntentFilter("com.lanvafen.v8launcher.action.getLatLng.broadcast");
        LocalBroadcastManager.getInstance(LauncherApplication.getInstance()).registerReceiver(receiver, filter);
        receiverRegistered = true;
    }

    private void selectUnit() {
        SingleSelectActivity.start(this, unitSymbols, 0, currentUnit, new TemperatureUnitListener(this));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.location_weather_back) {
            finish();
        } else if (id == R.id.location_weather_add) {
            startActivityForResult(CityListActivity.createIntent(this), REQUEST_ADD_CITY);
        } else if (id == R.id.location_weather_unit_row) {
            selectUnit();
        }
    }

    /**
     * CityListActivity answers with result code 0 whether a city was picked or not, so the city is
     * looked for in the extras.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_ADD_CITY || data == null) {
            return;
        }
        String country = data.getStringExtra("key.country.set.result");
        String city = data.getStringExtra("key.city.set.result");
        if (TextUtils.isEmpty(country) || TextUtils.isEmpty(city)) {
            return;
        }
        LocationInfo info = LocationInfo.of(country, city);
        // A city already listed is neither saved again nor fetched, so the weather screen gets no
        // second page for it.
        if (!cities.contains(info)) {
            cities.add(info);
            adapter.setItems(cities);
            ThreadHelper.getInstance().runOnLoaderThread(new CityUpdateTask(this, country, city));
            CommonIntentService.startWeatherUpdate(this, info);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_location_weather);
        currentUnit = SharedPrefs.getInt(this, "temperature_unit", 0);
        startUnit = currentUnit;
        initViews();
        ThreadHelper.getInstance().runOnLoaderThread(new LoadWeatherLocationsTask(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiverRegistered) {
            LocalBroadcastManager.getInstance(LauncherApplication.getInstance()).unregisterReceiver(receiver);
            receiverRegistered = false;
        }
    }

    /**
     * Every way out (back key, back button) hands the deletions and the unit change to the caller.
     */
    @Override
    public void finish() {
        Intent data = new Intent();
        if (deleteList != null && !deleteList.isEmpty()) {
            int[] hashes = new int[deleteList.size()];
            for (int i = 0; i < hashes.length; i++) {
                hashes[i] = deleteList.get(i);
            }
            data.putExtra("key.delete.city.list", hashes);
        }
        data.putExtra("key.temperature.unit.changed", currentUnit != startUnit);
        setResult(RESULT_OK, data);
        super.finish();
    }
}
