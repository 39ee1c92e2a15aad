/*
 * Drives the weather screen, WeatherDetailActivity, and the city manager, LocationWeatherActivity,
 * with its city search, against the local HTTP server from the Server rule. Cities are saved
 * through WeatherUtils before the screen opens, and each saved city becomes a pager page. A
 * refresh runs the queued services by hand, then waits for the refresh button to become clickable
 * again. Expected temperatures are read back from the saved server replies; for Celsius they are
 * converted by rounding up. LocationResolver's static last location is set by reflection before
 * each test and cleared where a test needs a lookup to run.
 */
package com.lanvafen.v8launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvafen.v8launcher.HomeScreen;
import com.lanvafen.v8launcher.LocationInfo;
import com.lanvafen.v8launcher.R;
import com.lanvafen.v8launcher.TestHost;
import com.lanvafen.v8launcher.ThreadHelper;
import com.lanvafen.v8launcher.data.CityDatabase;
import com.lanvafen.v8launcher.data.WeatherUtils;
import com.lanvafen.v8launcher.database.weather.Weather;
import com.lanvafen.v8launcher.service.LocationResolver;
import com.lanvafen.v8launcher.utils.SharedPrefs;
import com.lanvafen.v8launcher.weather.WeatherData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The weather screen, its refresh, and the city manager with the city search. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final TestHost.Server server = new TestHost.Server();

    @Before
    public void setUp() throws Exception {
        // The located city, as an earlier location request left it.
        setStatic(LocationResolver.class, "lastLocation", LocationInfo.of("France", "Paris"));
    }

    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        // getDeclaredField finds the field even when it is private, and set with a null target
        // works because the field is static.
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Taps the Launcher's weather tile and returns the intent it sends. */
    private static Intent tapWeatherTile() {
        // Starts a new launcher on each call. handleTap at (0, 0) acts on the tile directly, and
        // the intent it started is returned for openWeather.
        Launcher launcher = HomeScreen.start().get();
        HomeScreen.find(launcher, "Weather").handleTap(0, 0);
        return shadowOf(launcher).getNextStartedActivity();
    }

    /** Opens the weather screen on the saved cities with the intent the weather tile sends. */
    private WeatherDetailActivity openWeather(Intent tap, String... cityCountry) {
        for (int i = 0; i < cityCountry.length; i += 2) {
            // Arguments come in city, country pairs. Each city is saved with empty data, so its
            // page shows no temperature until a refresh. An odd count would read past the array.
            WeatherUtils.saveWeather(app, cityCountry[i], cityCountry[i + 1], "");
        }
        WeatherDetailActivity activity = Robolectric.buildActivity(WeatherDetailActivity.class, tap).setup().get();
        ViewPager pager = activity.findViewById(R.id.fullscreen_viewpager);
        // Waits for one page per saved city, or for a single page when none is saved: four
        // arguments wait for 2 pages, and none waits for max(1, 0) = 1.
        TestHost.idleUntil(() -> pager.getAdapter().getCount() == Math.max(1, cityCountry.length / 2));
        return activity;
    }

    private WeatherDetailActivity openWeather(String... cityCountry) {
        return openWeather(new Intent(app, WeatherDetailActivity.class), cityCountry);
    }

    private static void refresh(WeatherDetailActivity activity) {
        activity.findViewById(R.id.ii_refresh).performClick();
        // Robolectric only records started services, so the refresh's services are run here before
        // the wait for the button to unlock.
        TestHost.runServices();
        TestHost.idleUntil(() -> activity.refreshButton.isClickable());
    }

    private static List<String> pageCities(WeatherDetailActivity activity) {
        List<String> cities = new ArrayList<>();
        // City names from the pager adapter's data, in page order.
        for (Object data : activity.pagerAdapter.getWeathers()) {
            cities.add(((WeatherData) data).city);
        }
        return cities;
    }

    private static View page(WeatherDetailActivity activity, String city) {
        // Each page is a fragment; the view returned belongs to the first fragment whose weather
        // has this city.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof WeatherDetailFragment && city.equals(((WeatherDetailFragment) f).weather.city)) {
                return f.getView();
            }
        }
        throw new AssertionError("no page for " + city);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The stand-in's reply the app saved for a city: current temperature, first day's high and low (F). */
    private int[] savedWeatherF(String city) throws Exception {
        for (Object o : WeatherUtils.loadAll(app)) {
            Weather w = (Weather) o;
            if (w.getCity().equals(city)) {
                // Follows query.results.channel.item in the saved reply. The current temperature
                // comes from condition, and the high and low come from forecast entry 0, all in
                // Fahrenheit.
                JSONObject item = new JSONObject(w.getData()).getJSONObject("query").getJSONObject("results")
                        .getJSONObject("channel").getJSONObject("item");
                JSONObject day = item.getJSONArray("forecast").getJSONObject(0);
                return new int[]{item.getJSONObject("condition").getInt("temp"), day.getInt("high"), day.getInt("low")};
            }
        }
        throw new AssertionError("nothing saved for " + city);
    }

    private static int celsius(int f) {
        // Rounds up: 50 F gives 18 * 5 / 9.0 = 10.0, so 10; 33 F gives 0.56, so 1; 31 F gives
        // -0.56, whose ceiling becomes 0.
        return (int) Math.ceil((f - 32) * 5 / 9.0);
    }

    private static void assertPage(View page, int cur, int high, int low) {
        assertEquals(String.valueOf(cur), text(page, R.id.weather_temperature));
        // High and low are shown as "high° / low", and all five forecast cells must be visible.
        assertEquals(high + "° / " + low, text(page, R.id.weather_high_low));
        ViewGroup forecast = page.findViewById(R.id.weather_forecast);
        assertEquals(5, forecast.getChildCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(View.VISIBLE, forecast.getChildAt(i).getVisibility());
        }
    }

    /** Opens the city manager from the weather screen's back button. */
    private static LocationWeatherActivity openCityManager(WeatherDetailActivity weather, int cities) {
        // The back button starts the manager for a result; the manager is built from that intent
        // so that closing it can answer the same request.
        weather.findViewById(R.id.weather_back).performClick();
        ShadowActivity.IntentForResult started = shadowOf(weather).getNextStartedActivityForResult();
        LocationWeatherActivity manager = Robolectric.buildActivity(LocationWeatherActivity.class, started.intent)
                .setup().get();
        TestHost.idleUntil(() -> manager.adapter.getCount() == cities);
        return manager;
    }

    /** Leaves the city manager and hands its result to the weather screen. */
    private static void closeCityManager(WeatherDetailActivity weather, LocationWeatherActivity manager) {
        manager.findViewById(R.id.location_weather_back).performClick();
        assertTrue(manager.isFinishing());
        // The manager's own intent serves as the request intent, which lets Robolectric match the
        // result to the weather screen's request.
        shadowOf(weather).receiveResult(manager.getIntent(),
                shadowOf(manager).getResultCode(), shadowOf(manager).getResultIntent());
    }

    private static View row(ListView list, String label, int labelId) {
        // Waits until every adapter row is laid out as a child, then matches the label text.
        TestHost.idleUntil(() -> list.getChildCount() == list.getAdapter().getCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (label.equals(text(list.getChildAt(i), labelId))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + label);
    }

    @Test
    public void refreshShowsTheStandInWeatherInTheChosenUnit() throws Exception {
        // Unit 1 leaves temperatures as the reply gives them, so the first pass compares the raw
        // Fahrenheit values.
        SharedPrefs.saveInt(app, "temperature_unit", 1);
        WeatherDetailActivity weather = openWeather(tapWeatherTile(), "Paris", "France", "Tokyo", "Japan");
        // Before a refresh the saved entries are empty, so the page shows N/A.
        assertEquals("N/A", text(page(weather, "Paris"), R.id.weather_temperature));
        refresh(weather);
        // One weather query is sent per saved city.
        assertEquals(2, server.get().requestCount("/v1/public/yql"));
        for (String city : new String[]{"Paris", "Tokyo"}) {
            int[] f = savedWeatherF(city);
            assertPage(page(weather, city), f[0], f[1], f[2]);
        }

        // The city manager's unit row: Celsius, applied to the pages when it closes.
        LocationWeatherActivity manager = openCityManager(weather, 2);
        manager.findViewById(R.id.location_weather_unit_row).performClick();
        SingleSelectActivity select = Robolectric.buildActivity(SingleSelectActivity.class,
                shadowOf(manager).getNextStartedActivity()).setup().get();
        ListView options = select.findViewById(R.id.single_select_list);
        row(options, "°C", R.id.tv_select_single).performClick();
        // The choice shows in the manager at once; the pages change only after the result reaches
        // the weather screen.
        assertEquals("°C", manager.unitTextView.getText().toString());
        closeCityManager(weather, manager);
        // The result carries the unit-changed flag, and with it the pages redraw in Celsius.
        assertTrue(shadowOf(manager).getResultIntent().getBooleanExtra("key.temperature.unit.changed", false));
        for (String city : new String[]{"Paris", "Tokyo"}) {
            int[] f = savedWeatherF(city);
            assertPage(page(weather, city), celsius(f[0]), celsius(f[1]), celsius(f[2]));
        }
    }

    @Test
    public void withoutSavedCitiesRefreshShowsTheLocatedCity() throws Exception {
        WeatherDetailActivity weather = openWeather();
        // With no saved city, the single page is for "Unknown" until a refresh resolves Paris from
        // the last location.
        assertEquals(List.of("Unknown"), pageCities(weather));
        refresh(weather);
        assertEquals(List.of("Paris"), pageCities(weather));
        int[] f = savedWeatherF("Paris");
        // No unit is saved here, so Paris is compared in Celsius; the wait covers the page
        // updating after the data arrives.
        TestHost.idleUntil(() -> text(page(weather, "Paris"), R.id.weather_temperature).equals(String.valueOf(celsius(f[0]))));
    }

    @Test
    public void theLocatedCityAlreadySavedGetsItsWeatherOnItsOwnPage() throws Exception {
        // With no last location, the city comes from the last known position given to TestHost,
        // and locating runs as a service first.
        setStatic(LocationResolver.class, "lastLocation", null);
        TestHost.lastKnown(48.85, 2.35);
        WeatherDetailActivity weather = openWeather(tapWeatherTile(), "Paris", "France", "Tokyo", "Japan");
        TestHost.runServices();
        // The weather request comes after the location's broadcast, from the HTTP client's thread.
        TestHost.idleUntil(() -> shadowOf(app).peekNextStartedService() != null);
        TestHost.runServices();
        TestHost.idleUntil(() -> !text(page(weather, "Paris"), R.id.weather_temperature).equals("N/A"));
        // The located city matches the saved Paris, so its weather fills that page and no third
        // page is added.
        assertEquals(List.of("Paris", "Tokyo"), pageCities(weather));
        assertEquals(String.valueOf(celsius(savedWeatherF("Paris")[0])), text(page(weather, "Paris"), R.id.weather_temperature));
    }

    @Test
    public void aCityTheServerDoesNotKnowShowsNoData() {
        WeatherDetailActivity weather = openWeather("Reykjavik", "Iceland");
        refresh(weather);
        // The server has no weather for this city. Its one query leaves the page with N/A, the
        // unavailable summary and hidden forecast cells.
        assertEquals(1, server.get().requestCount("/v1/public/yql"));
        View page = page(weather, "Reykjavik");
        assertEquals("N/A", text(page, R.id.weather_temperature));
        assertEquals(app.getString(R.string.weather_summary_unavailable), text(page, R.id.weather_summary));
        assertEquals(View.INVISIBLE, ((ViewGroup) page.findViewById(R.id.weather_forecast)).getChildAt(0).getVisibility());
    }

    @Test
    public void aFailedRefreshSaysSoAndUnlocksTheButton() {
        WeatherDetailActivity weather = openWeather("Paris", "France");
        // Stopping the server makes the query fail. The toast appears, and refresh still returns
        // because the button is clickable again.
        server.get().stop();
        refresh(weather);
        assertEquals(app.getString(R.string.weather_refresh_failed), ShadowToast.getTextOfLatestToast());
        assertEquals("N/A", text(page(weather, "Paris"), R.id.weather_temperature));
    }

    @Test
    public void aRefreshWhoseLocationFailsSaysSoAndUnlocksTheButton() throws Exception {
        WeatherDetailActivity weather = openWeather();
        // Cleared after the screen opens; with no last location and the server stopped, the
        // refresh ends with the same failure toast.
        setStatic(LocationResolver.class, "lastLocation", null);
        server.get().stop();
        refresh(weather);
        assertEquals(app.getString(R.string.weather_refresh_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefreshTappedBeforeTheSavedWeatherLoadsLeavesTheButtonUsable() {
        CountDownLatch loaderBusy = new CountDownLatch(1);
        // The task posted first waits on the latch for up to 10 seconds, so the activity is
        // created and refresh is tapped while the loader thread is busy.
        ThreadHelper.getInstance().runOnLoaderThread(() -> {
            try {
                loaderBusy.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        WeatherDetailActivity weather;
        try {
            weather = Robolectric.buildActivity(WeatherDetailActivity.class).setup().get();
            weather.findViewById(R.id.ii_refresh).performClick();
        } finally {
            // Released in finally, so the loader thread is freed even if building the activity
            // throws.
            loaderBusy.countDown();
        }
        ViewPager pager = weather.findViewById(R.id.fullscreen_viewpager);
        // Once loading goes on, the single page appears, and the button must be clickable rather
        // than left locked.
        TestHost.idleUntil(() -> pager.getAdapter().getCount() == 1);
        assertTrue(weather.refreshButton.isClickable());
    }

    @Test
    public void theReplysUtcCreationTimeIsTheUpdateTimeInAnyZone() {
        TimeZone zone = TimeZone.getDefault();
        // The default zone is set to one other than UTC and restored in finally, so later tests
        // keep the zone they started with.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        try {
            WeatherData data = WeatherUtils.parseWeather("Tokyo", "Japan", "{\"query\":{\"created\":\"2017-03-01T23:00:00Z\","
                    + "\"results\":{\"channel\":{\"item\":{\"condition\":{\"temp\":50,\"code\":26,\"text\":\"Cloudy\"},\"forecast\":[]}}}}}");
            // The created field ends in Z, so updateTime must equal that instant's epoch
            // milliseconds whatever the default zone.
            assertEquals(Instant.parse("2017-03-01T23:00:00Z").toEpochMilli(), data.updateTime);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void cityManagerAddsATypedCityDeletesOneAndTheWeatherScreenDropsIt() throws Exception {
        // The splash screen imports the bundled city database.
        Robolectric.buildActivity(SplashActivity.class).create();
        // Creating the splash queues its own services; clearing them means later runServices calls
        // run only this test's work.
        shadowOf(app).clearStartedServices();
        TestHost.idleUntil(CityDatabase::isDbCreated);

        WeatherDetailActivity weather = openWeather("Paris", "France", "Tokyo", "Japan");
        LocationWeatherActivity manager = openCityManager(weather, 2);
        ListView saved = manager.findViewById(R.id.location_weather_cities);
        // The located city is marked and cannot be deleted.
        View paris = row(saved, "Paris", R.id.city_name);
        assertEquals(View.VISIBLE, paris.findViewById(R.id.city_current).getVisibility());
        assertEquals(View.GONE, paris.findViewById(R.id.city_delete).getVisibility());

        manager.findViewById(R.id.location_weather_add).performClick();
        ShadowActivity.IntentForResult add = shadowOf(manager).getNextStartedActivityForResult();
        CityListActivity search = Robolectric.buildActivity(CityListActivity.class, add.intent).setup().get();
        ListView found = search.findViewById(R.id.cityList_cities);
        EditText input = search.findViewById(R.id.cityList_searchBar);
        // Typing shows the clear button. Names match by their beginning, so "San" gives only San
        // Francisco.
        input.setText("San");
        assertEquals(View.VISIBLE, search.findViewById(R.id.cityList_searchBar_clearBtn).getVisibility());
        TestHost.idleUntil(() -> found.getAdapter().getCount() > 0);
        // Names are matched by their beginning: not Busan.
        assertEquals(List.of(LocationInfo.of("United States", "San Francisco")), search.cities);
        input.setText("Hou");
        TestHost.idleUntil(() -> search.cities.contains(LocationInfo.of("United States", "Houston")));
        View houston = row(found, "Houston, United States", R.id.city_item_name);
        // Clicking Houston finishes the search with RESULT_CANCELED, yet the manager lists Houston
        // once that result is handed to it.
        found.performItemClick(houston, found.indexOfChild(houston), 0);
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(search).getResultCode());
        shadowOf(manager).receiveResult(add.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        row(saved, "Houston", R.id.city_name);

        // The new city's weather arrives as a new page; Tokyo is deleted.
        TestHost.runServices();
        // The new city's weather is fetched by a service and arrives as a third page.
        TestHost.idleUntil(() -> pageCities(weather).size() == 3);
        row(saved, "Tokyo", R.id.city_name).findViewById(R.id.city_delete).performClick();
        // Two saved entries confirm that Tokyo is deleted before the manager closes.
        TestHost.idleUntil(() -> WeatherUtils.loadAll(app).size() == 2);
        closeCityManager(weather, manager);
        // After the result, the weather screen drops Tokyo's page and keeps Paris, then Houston.
        assertEquals(List.of("Paris", "Houston"), pageCities(weather));
        int[] f = savedWeatherF("Houston");
        assertPage(page(weather, "Houston"), celsius(f[0]), celsius(f[1]), celsius(f[2]));
    }

    @Test
    public void cityManagerWithoutSavedCitiesListsTheLocatedCity() throws Exception {
        setStatic(LocationResolver.class, "lastLocation", null);
        LocationWeatherActivity manager = Robolectric.buildActivity(LocationWeatherActivity.class).setup().get();
        // With no saved city and no last location, the manager starts a location service and shows
        // the locating toast.
        TestHost.idleUntil(() -> shadowOf(app).peekNextStartedService() != null);
        assertEquals(app.getString(R.string.location_current), ShadowToast.getTextOfLatestToast());
        TestHost.runServices();
        // Once the service has run, the list holds the resolved location as its only row.
        TestHost.idleUntil(() -> manager.adapter.getCount() == 1);
        LocationInfo located = LocationResolver.getLastLocation();
        assertEquals(located, manager.adapter.getItem(0));
        // The manager unregisters its receiver after the location arrives, and it saves that city
        // for the weather screen.
        TestHost.idleUntil(() -> !manager.receiverRegistered);
        // The located city is saved for the weather screen.
        assertEquals(located.city, ((Weather) WeatherUtils.loadAll(app).get(0)).getCity());
    }
}
