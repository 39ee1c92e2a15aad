package com.lanvafen.v8launcher;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;

import com.lanvafen.v8launcher.data.CityDatabase;
import com.lanvafen.v8launcher.data.ThemeManager;
import com.lanvafen.v8launcher.server.StandInServer;
import com.lanvafen.v8launcher.service.CommonIntentService;
import com.lanvafen.v8launcher.service.LocationResolver;
import com.lanvafen.v8launcher.service.WeatherFetcher;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Test helper: the stand-in server behind the app's HTTP client, and apps on the device. */
public final class TestHost {
    /** Launcher apps a phone has (package, activity, label); the first seven are KnownActivities'. */
    public static final String[][] APPS = {
            {"com.android.dialer", "com.android.dialer.DialtactsActivity", "Phone"},
            {"com.android.browser", "com.android.browser.BrowserActivity", "Browser"},
            {"com.android.mms", "com.android.mms.ui.ConversationList", "Messages"},
            {"com.android.calendar", "com.android.calendar.AllInOneActivity", "Calendar"},
            {"com.android.deskclock", "com.android.deskclock.DeskClock", "Clock"},
            {"com.android.calculator2", "com.android.calculator2.Calculator", "Calculator"},
            {"com.android.settings", "com.android.settings.Settings", "Settings"},
            {"org.example.notes", "org.example.notes.NotesActivity", "Notes"},
            {"org.example.chess", "org.example.chess.ChessActivity", "Chess"},
    };

    private TestHost() {
    }

    /** Starts the stand-in server and points the app's HTTP client at it. */
    public static StandInServer startServer() {
        StandInServer server = StandInServer.start();
        System.setProperty(OkHttpManager.SERVER_PROPERTY, server.baseUrl());
        return server;
    }

    public static void stopServer(StandInServer server) {
        System.clearProperty(OkHttpManager.SERVER_PROPERTY);
        server.stop();
    }

    /**
     * The stand-in server for each test of a class: started before the class's @Before, stopped
     * after its @After (harmless when the test stopped it already).
     */
    public static final class Server extends ExternalResource {
        private StandInServer server;

        @Override
        protected void before() {
            server = startServer();
        }

        @Override
        protected void after() {
            stopServer(server);
        }

        public StandInServer get() {
            return server;
        }
    }

    /**
     * Runs the main looper while background threads (the model's, OkHttp's) work, until the
     * condition holds; fails after ten seconds.
     */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        ShadowLooper.idleMainLooper();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    /** Runs the main looper until the app's HTTP calls, their callbacks included, have ended. */
    public static void idleUntilRequestsEnd() {
        okhttp3.Dispatcher dispatcher = OkHttpManager.getInstance().getHttpClient().dispatcher();
        idleUntil(() -> dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Runs the services the app has started so far (Robolectric only records them; the app has
     * one, CommonIntentService) as the system would: created, then given their intent; an
     * IntentService does its work on its own thread. Services that this work starts in turn (the
     * weather after a location) are left for the test to wait for and run.
     */
    public static void runServices() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for (int count = app.getAllStartedServices().size(); count > 0; count--) {
            Robolectric.buildService(CommonIntentService.class, app.getNextStartedService()).create().startCommand(0, 1);
        }
    }

    /** The network provider's last known location, as a phone that had a fix before has it. */
    public static void lastKnown(double lat, double lng) {
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
    }

    public static void installApps() {
        for (String[] app : APPS) {
            installApp(app[0], app[1], app[2]);
        }
    }

    /** Installs a package with one MAIN/LAUNCHER activity, as the package manager reports it. */
    public static ComponentName installApp(String packageName, String activityName, String label) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName component = new ComponentName(packageName, activityName);
        pm.addActivityIfNotPresent(component).nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(component, filter);
        return component;
    }

    /**
     * Forgets the app's static state that stands for files and prefs, which outlives a test in
     * the JVM while those do not: the ThemeManager singleton (its themes' folders are gone), the
     * located city and country and its last weather, the city database flag.
     * TestLauncherApplication calls it, as a
     * new process would start. (WorkspaceConfig stays: AppConfigTable's static rows hold its
     * items.)
     */
    public static void forgetSingletons() {
        try {
            Field instance = InstanceCache.class.getDeclaredField("instance");
            Field cache = InstanceCache.class.getDeclaredField("cache");
            instance.setAccessible(true);
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(instance.get(null))).remove(ThemeManager.class);
            for (String name : new String[]{"lastLocation", "countryCode"}) {
                Field field = LocationResolver.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
            Field lastWeather = WeatherFetcher.class.getDeclaredField("lastWeather");
            lastWeather.setAccessible(true);
            lastWeather.set(null, null);
            Field dbCreated = CityDatabase.class.getDeclaredField("dbCreated");
            dbCreated.setAccessible(true);
            dbCreated.set(null, false);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
