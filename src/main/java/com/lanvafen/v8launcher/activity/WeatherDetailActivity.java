/*
 * Shows one pager page of saved weather per city, with a marker strip under it, and lets the user
 * refresh or open the city list. onCreate registers a local broadcast receiver for weather
 * results, builds the views, asks for a location if none is known yet, then loads saved weather on
 * the loader thread through WeatherLoadTask. refresh starts one update per named city and falls
 * back to the device location for pages whose city or country is "Unknown". The city list screen
 * returns deleted city hashes or a unit change, which onActivityResult turns into page removal or
 * a fragment refresh.
 */
package com.lanvafen.v8launcher.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.lanvafen.v8launcher.LocationInfo;
import com.lanvafen.v8launcher.R;
import com.lanvafen.v8launcher.ThreadHelper;
import com.lanvafen.v8launcher.service.CommonIntentService;
import com.lanvafen.v8launcher.service.LocationResolver;
import com.lanvafen.v8launcher.weather.WeatherData;
import com.lanvafen.v8launcher.widget.PageIndicator;
import com.lanvafen.v8launcher.widget.ResourceIdPair;

import java.util.ArrayList;
import java.util.List;

public class WeatherDetailActivity extends FragmentActivity implements View.OnClickListener {

    private final boolean isDebug = false;
    private final String className = getClass().getSimpleName();
    private ViewPager viewPager;
    PageIndicator pageIndicator;
    private Animation refreshAnimation;
    /**
     * Set by refresh when at least one page had to fall back to the device location.
     */
    boolean pendingRefresh;
    ImageView refreshButton;
    WeatherPagerAdapter pagerAdapter;
    /**
     * Hashes from cityCountryHash of the cities refresh asked to update; the same list is reused
     * on each refresh.
     */
    List selectedCityIds;
    public final int index = 0;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it receives weather broadcasts only
     * while the activity exists.
     */
    private BroadcastReceiver weatherReceiver = new WeatherReceiver(this);
    private OnPageChangeListener pageChangeListener = new WeatherPageChangeListener(this);

    /**
     * Each id removes at most the first page whose city-country hash matches; ids with no match
     * are ignored. The return value tells onActivityResult whether anything was removed.
     */
    private boolean removeCities(int[] cityIds) {
        boolean removed = false;
        if (cityIds != null && cityIds.length > 0) {
            List weathers = pagerAdapter.getWeathers();
            for (int cityId : cityIds) {
                if (weathers == null || weathers.isEmpty()) {
                    // Stops early once every page is gone.
                    break;
                }
                for (WeatherData data : (List<WeatherData>) weathers) {
                    if (data.cityCountryHash() == cityId) {
                        weathers.remove(data);
                        removed = true;
                        // This break is required: removing from the list inside its own for-each
                        // and then continuing would throw ConcurrentModificationException for
                        // standard lists.
                        break;
                    }
                }
            }
            if (removed) {
                // Setting the adapter again makes the ViewPager drop and rebuild its pages after
                // the removal.
                viewPager.setAdapter(pagerAdapter);
                if (pagerAdapter.getWeathers().isEmpty()) {
                    pagerAdapter.setWeathers(null);
                }
                updatePageIndicator(true);
            }
        }
        return removed;
    }

    /**
     * Rebuilds the indicator from scratch: all markers are removed, one new marker is added per
     * adapter page, and the page that was current before is shown as current again.
     */
    void updatePageIndicator(boolean animated) {
        // Read before the markers are cleared so the current page can be marked again.
        int currentIndex = viewPager.getCurrentItem();
        pageIndicator.removeAllMarkers(animated);
        int size = pagerAdapter.getCount();
        ArrayList list = new ArrayList(size);

        for (int i = 0; i < size; i++) {
            list.add(createPage());
        }
        pageIndicator.addMarkers(list, animated);
        pageIndicator.updateVisibleMarkers(currentIndex, false);
    }

    /**
     * Maps a weather type code to a background drawable. Negative codes give the no-data image; 1,
     * 2, 8, 9 and 23 keep the default image; codes with no case, such as 25 or anything above 47,
     * return -1 rather than a drawable. Example: type 11 gives the rain image, and types 31 and 33
     * both give partly_cloudy_0.
     */
    public static int getWeatherIcon(int type) {
        int val = R.drawable.bkg_weather_default;
        if (type < 0) {
            val = R.drawable.bkg_weather_nodata;
        } else {
            switch (type) {
                case 0:
                    val = R.drawable.bkg_weather_sunny;
                    break;
                case 1:
                case 2:
                case 8:
                case 9:
                case 23:
                    break;
                case 3:
                    val = R.drawable.bkg_weather_cloudy;
                    break;
                case 4:
                    val = R.drawable.bkg_weather_partial;
                    break;
                case 5:
                case 6:
                case 7:
                    val = R.drawable.bkg_weather_sleet;
                    break;
                case 10:
                case 11:
                case 12:
                    val = R.drawable.bkg_weather_rain;
                    break;
                case 13:
                case 14:
                case 15:
                    val = R.drawable.bkg_weather_scattered_snow;
                    break;
                case 16:
                    val = R.drawable.bkg_weather_snowflurries;
                    break;
                case 17:
                    val = R.drawable.bkg_weather_thunderstorm;
                    break;
                case 18:
                    val = R.drawable.bkg_weather_sleet;
                    break;
                case 19:
                    val = R.drawable.bkg_weather_dust;
                    break;
                case 20:
                case 21:
                case 22:
                    val = R.drawable.bkg_weather_foggy;
                    break;
                case 24:
                    val = R.drawable.bkg_weather_windy;
                    break;
                case 26:
                    val = R.drawable.bkg_weather_partial_cloudy;
                    break;
                case 27:
                case 28:
                    val = R.drawable.bkg_weather_partial_rain;
                    break;
                case 29:
                    val = R.drawable.bkg_weather_partial_scattered;
                    break;
                case 30:
                    val = R.drawable.bkg_weather_partial_cloudy;
                    break;
                case 31:
                    val = R.drawable.bkg_weather_partly_cloudy_0;
                    break;
                case 32:
                    val = R.drawable.bkg_weather_partly_cloudy_1;
                    break;
                case 33:
                    val = R.drawable.bkg_weather_partly_cloudy_0;
                    break;
                case 34:
                    val = R.drawable.bkg_weather_partly_cloudy_1;
                    break;
                case 35:
                    val = R.drawable.bkg_weather_partly_cloudy_2;
                    break;
                case 36:
                    val = R.drawable.bkg_weather_partly_cloudy_1;
                    break;
                case 37:
                case 38:
                case 39:
                    val = R.drawable.bkg_weather_partly_cloudy_icon;
                    break;
                case 40:
                    val = R.drawable.bkg_weather_partially_sunny;
                    break;
                case 41:
                    val = R.drawable.bkg_weather_partly_cloudy_2;
                    break;
                case 42:
                    val = R.drawable.bkg_weather_sleet;
                    break;
                case 43:
                    val = R.drawable.bkg_weather_partly_cloudy_2;
                    break;
                case 44:
                    val = R.drawable.bkg_weather_partial_cloudy;
                    break;
                case 45:
                    val = R.drawable.bkg_weather_partial_thunderstorm;
                    break;
                case 46:
                case 47:
                    val = R.drawable.bkg_weather_sleet;
                    break;
                default:
                    val = -1;
                    break;
            }
        }
        return val;
    }

    private void initViews() {
        // A linear interpolator keeps the refresh animation at a constant speed.
        refreshAnimation = AnimationUtils.loadAnimation(this, R.anim.refresh_bottom);
        LinearInterpolator mLinearInterpolator = new LinearInterpolator();
        refreshAnimation.setInterpolator(mLinearInterpolator);

        viewPager = (ViewPager) findViewById(R.id.fullscreen_viewpager);
        findViewById(R.id.weather_back).setOnClickListener(this);
        refreshButton = (ImageView) findViewById(R.id.ii_refresh);
        refreshButton.setOnClickListener(this);
        pageIndicator = (PageIndicator) findViewById(R.id.fullscreen_pageindicator);
        pageIndicator.updateVisibleMarkers(0, false);

        pagerAdapter = new WeatherPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    private void loadWeather() {
        // Saved weather is read on the loader thread rather than the UI thread.
        ThreadHelper.getInstance().runOnLoaderThread(new WeatherLoadTask(this));
    }

    private void refresh() {
        List<WeatherData> weathers = pagerAdapter.getWeathers();
        // Before the saved weather is loaded there is nothing to request, and nothing would end
        // the spinning.
        if (weathers == null || weathers.isEmpty()) {
            return;
        }
        refreshButton.startAnimation(refreshAnimation);
        // The button stays unclickable after the animation starts, so a second refresh cannot
        // start on top of the first.
        refreshButton.setClickable(false);
        if (selectedCityIds == null) {
            selectedCityIds = new ArrayList(weathers.size());
        }
        // Cleared so that the list holds only the cities requested by this refresh.
        selectedCityIds.clear();
        int i = 0;

        for (WeatherData weather : weathers) {
            // Example: pages for Paris/France, Unknown/Unknown and Oslo/Norway start two named
            // updates and raise the flag for one location-based update.
            if (!TextUtils.equals("Unknown", weather.city) && !TextUtils.equals("Unknown", weather.country)) {
                CommonIntentService.startWeatherUpdate(this, LocationInfo.of(weather.country, weather.city));
                selectedCityIds.add(weather.cityCountryHash());
            } else {
                i = 1;
            }
        }

        // However many pages are Unknown, only one location-based request is made.
        if (i != 0) {
            // Without a last known location, a location lookup is started instead of a weather
            // update.
            if (LocationResolver.getLastLocation() == null) {
                CommonIntentService.startLocation(this, new String[]{"com.lanvafen.v8launcher.action.weather"});
            } else {
                CommonIntentService.startWeatherUpdate(this, LocationResolver.getLastLocation());
            }
            pendingRefresh = true;
        }

    }

    protected ResourceIdPair createPage() {
        return new ResourceIdPair();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the city list screen, started with request code 0, are handled.
        if (data == null || requestCode != 0) {
            return;
        }
        // A unit change leads to a fragment refresh only when no city was removed.
        if (!removeCities(data.getIntArrayExtra("key.delete.city.list")) && data.getBooleanExtra("key.temperature.unit.changed", false)) {
            pagerAdapter.refreshFragments();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.weather_back == id) {
            // This button opens the city list for a result instead of closing the screen.
            startActivityForResult(new Intent(this, LocationWeatherActivity.class), 0);
        } else if (R.id.ii_refresh == id) {
            refresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature must be requested before setContentView or the call
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main_mine_weather_activity);
        // Registered before any requests start, so broadcasts produced by the location request and
        // load below are not missed.
        LocalBroadcastManager.getInstance(this).registerReceiver(weatherReceiver, new IntentFilter("com.lanvafen.v8launcher.action.weather.broadcast"));
        initViews();
        // A location is requested only when none is cached yet.
        if (LocationResolver.getLastLocation() == null) {
            CommonIntentService.startLocation(this, new String[]{"com.lanvafen.v8launcher.action.weather"});
        }
        loadWeather();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the animation and unregistering here keeps broadcasts from reaching the
        // destroyed activity.
        refreshAnimation.cancel();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(weatherReceiver);
    }

}
