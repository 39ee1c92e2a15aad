/*
 * Runs the location flow end to end against the test server. Creating SplashActivity asks for a
 * location, running the queued services resolves it, and the Launcher's location text and dialog
 * react to the result. A last known position is geocoded through the maps path. Without one, the
 * city comes from the IP location path, and with the server stopped the lookup fails. Outcomes are
 * read from the text view, saved preferences, the started weather service and per-path request
 * counts.
 */
package com.lanvafen.v8launcher.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.lanvafen.v8launcher.R;
import com.lanvafen.v8launcher.TestHost;
import com.lanvafen.v8launcher.ThemeUpdateDialogFragment;
import com.lanvafen.v8launcher.activity.Launcher;
import com.lanvafen.v8launcher.activity.LocationWeatherActivity;
import com.lanvafen.v8launcher.activity.SplashActivity;
import com.lanvafen.v8launcher.utils.SharedPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The splash screen's location request, found city broadcast and shown in the dialog. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    /**
     * Serves both the geocode and IP location paths; the per-path request counts tell which lookup
     * ran.
     */
    @Rule
    public final TestHost.Server server = new TestHost.Server();
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the app: the splash screen's location request, and the Launcher's location dialog. */
    private TextView locate(Launcher[] launcher) {
        // Only create is run on the splash screen; runServices below runs the request it queues.
        Robolectric.buildActivity(SplashActivity.class).create();
        launcher[0] = Robolectric.buildActivity(Launcher.class).setup().get();
        TextView text = launcher[0].findViewById(R.id.location_text);
        // This is checked before the services run, so the found-city text later can only come from
        // the lookup.
        assertEquals("Your city is Unknown", text.getText().toString());
        TestHost.runServices();
        return text;
    }

    @Test
    public void lastKnownLocationIsGeocodedBroadcastShownAndOpensTheCityManager() {
        TestHost.lastKnown(48.85, 2.35);
        Launcher[] launcher = new Launcher[1];
        TextView text = locate(launcher);
        // The weather request comes after the broadcast, from the HTTP client's thread.
        TestHost.idleUntil(() -> text.getText().toString().equals("Found your city: Paris")
                && shadowOf(app).peekNextStartedService() != null);
        // One geocode request and no IP lookup: with a last known position, the IP path is not
        // taken.
        assertEquals(1, server.get().requestCount("/maps/api/geocode/json"));
        assertEquals(0, server.get().requestCount("/api/location"));
        // The found city is saved and its weather asked for.
        Intent weather = shadowOf(app).getNextStartedService();
        // The weather service is started with the geocoded city, and the country is saved to
        // preferences.
        assertEquals("Paris", weather.getStringExtra("key.getLatLng.city"));
        assertEquals("France", SharedPrefs.getString(app, "location_country", null));
        text.performClick();
        assertEquals(LocationWeatherActivity.class.getName(),
                shadowOf(launcher[0]).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutLastKnownLocationTheIpCityIsShownAndCloseOffersTheThemeUpdate() throws Exception {
        String ipCity;
        // The test fetches the IP city itself, so the expected text follows whatever the server
        // returns. This extra request is not part of any count asserted below.
        try (InputStream in = new URL(server.get().baseUrl() + "/api/location").openStream()) {
            ipCity = new org.json.JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getJSONObject("data").getString("city");
        }
        Launcher[] launcher = new Launcher[1];
        TextView text = locate(launcher);
        TestHost.idleUntil(() -> text.getText().toString().equals("Found your city: " + ipCity));
        // No geocode request: without a last known position only the IP path runs, and its city
        // becomes the resolver's last location.
        assertEquals(0, server.get().requestCount("/maps/api/geocode/json"));
        assertEquals(ipCity, LocationResolver.getLastLocation().city);
        // Closing the location dialog must lead to the theme update dialog in the same container.
        launcher[0].findViewById(R.id.close).performClick();
        TestHost.idleUntil(() -> launcher[0].getFragmentManager().findFragmentById(R.id.dialog_container)
                instanceof ThemeUpdateDialogFragment);
    }

    @Test
    public void firstFixInTheUnitedStatesSwitchesToFahrenheitOnce() {
        // The first fix in the United States must set temperature_unit to 1.
        TestHost.lastKnown(40.71, -74.0);
        TextView text = locate(new Launcher[1]);
        TestHost.idleUntil(() -> text.getText().toString().equals("Found your city: New York")
                && shadowOf(app).peekNextStartedService() != null);
        assertEquals(1, SharedPrefs.getInt(app, "temperature_unit", 0));
        // The unit is reset by hand and the flow run again. Two geocode requests prove the second
        // fix was looked up, and the unit staying 0 proves the switch happens only once.
        SharedPrefs.saveInt(app, "temperature_unit", 0);
        Robolectric.buildActivity(SplashActivity.class).create();
        TestHost.runServices();
        TestHost.idleUntil(() -> shadowOf(app).peekNextStartedService() != null);
        assertEquals(2, server.get().requestCount("/maps/api/geocode/json"));
        assertEquals(0, SharedPrefs.getInt(app, "temperature_unit", 0));
    }

    @Test
    public void failedLocationRemovesTheDialog() {
        // The launcher is set up before the server stops, so its dialog is in place; the failed
        // lookup must then remove it and leave no last location.
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        server.get().stop();
        Robolectric.buildActivity(SplashActivity.class).create();
        TestHost.runServices();
        TestHost.idleUntil(() -> launcher.getFragmentManager().findFragmentById(R.id.dialog_container) == null);
        assertNull(LocationResolver.getLastLocation());
    }
}
