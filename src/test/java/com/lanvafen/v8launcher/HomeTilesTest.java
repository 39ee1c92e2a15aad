/*
 * Robolectric tests of what home-screen tiles do when tapped or drawn, and of how the calendar and
 * clock tiles follow the time. Each test starts the Launcher through HomeScreen.start(), which
 * waits until the model's load is shown. It then finds a tile by title across the desktop pages
 * and the dock, and checks what the Launcher's Robolectric shadow records as started. setUp runs
 * TestHost.installApps() before every test, ahead of any start.
 */
package com.lanvafen.v8launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;

import com.lanvafen.v8launcher.activity.Launcher;
import com.lanvafen.v8launcher.utils.DeviceInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class HomeTilesTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestHost.installApps();
    }

    @Test
    public void tappingAnAppOnTheDesktopOrInTheDockStartsIt() {
        Launcher launcher = HomeScreen.start().get();
        ShadowActivity shadow = shadowOf(launcher);
        // getNextStartedActivity() pops the oldest intent not yet read, so each check consumes
        // exactly one start.
        HomeScreen.tap(HomeScreen.find(launcher, "Chess"));
        Intent started = shadow.getNextStartedActivity();
        assertEquals(new ComponentName("org.example.chess", "org.example.chess.ChessActivity"), started.getComponent());
        // The launch intent must carry FLAG_ACTIVITY_NEW_TASK as well as the right component.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        HomeScreen.tap(HomeScreen.find(launcher, "Phone"));
        // Phone sits in the dock, so this covers a tap on the dock's grid as well as a desktop
        // page.
        assertEquals("com.android.dialer", shadow.getNextStartedActivity().getComponent().getPackageName());

        // Gone without a word to the model: the tile stays, and a tap starts nothing.
        shadowOf(app.getPackageManager()).removePackage("org.example.notes");
        // Reaching the assertion proves the tile is still there: if find returned null, tap would
        // throw on item.getParentView().
        HomeScreen.tap(HomeScreen.find(launcher, "Notes"));
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void aPromoTileOpensItsStorePageUntilItsAppIsInstalledThenTheAppOnce() {
        Launcher launcher = HomeScreen.start().get();
        ShadowActivity shadow = shadowOf(launcher);
        // The same tile object is tapped again after the install, so both taps go through one
        // promo tile.
        LauncherItem wallpapers = HomeScreen.find(launcher, "Wallpapers");
        HomeScreen.tap(wallpapers);
        Intent store = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.vsun.oswallpaperhd"), store.getData());

        // The package is added to the package manager before the broadcast, and the wait on the
        // new app's own tile shows the model has handled it.
        TestHost.installApp("com.vsun.oswallpaperhd", "com.vsun.oswallpaperhd.Main", "HD Wallpapers");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", "com.vsun.oswallpaperhd", null)));
        TestHost.idleUntil(() -> HomeScreen.find(launcher, "HD Wallpapers") != null);
        HomeScreen.tap(wallpapers);
        assertEquals("com.vsun.oswallpaperhd.Main", shadow.getNextStartedActivity().getComponent().getClassName());
        // That tap started only the app, with no second store page behind it.
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void aTileDrawsTheBadgeCountItIsGivenAndKeepsItsPlace() {
        AppItem notes = (AppItem) HomeScreen.find(HomeScreen.start().get(), "Notes");
        // The row is read before the badge is set, so the last assertion shows the badge leaves it
        // unchanged.
        int screen = notes.getData().row;
        List<String> drawn = new ArrayList<>();
        // drawText is overridden without calling super, so the canvas draws no text and only
        // records each string the tile passes.
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        };
        notes.setBadgeCount(3);
        notes.drawContent(canvas);
        assertTrue(drawn.contains("3"));
        assertEquals(screen, notes.getData().row);
    }

    @Test
    public void theCalendarAndClockTilesFollowTheTime() {
        // The default zone is process-wide, so it is restored in finally even when an assertion
        // fails.
        TimeZone zone = TimeZone.getDefault();
        try {
            // Etc zones invert the sign: Etc/GMT+12 is twelve hours behind Greenwich.
            TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT+12"));
            Launcher launcher = HomeScreen.start().get();
            CalendarItem calendar = (CalendarItem) HomeScreen.find(launcher, "Calendar");
            ClockItem clock = (ClockItem) HomeScreen.find(launcher, "Clock");
            AtomicBoolean tilesReady = new AtomicBoolean();
            // The flag is set by a task run on the loader thread; idling until it is true gives
            // that thread a turn before the zone changes.
            ThreadHelper.getInstance().runOnLoaderThread(() -> tilesReady.set(true));
            TestHost.idleUntil(tilesReady::get);

            // Fourteen hours east of Greenwich it is a day later and two hours on.
            TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Kiritimati"));
            Calendar now = Calendar.getInstance();
            // Before any update the tile still shows the first zone's date. At 11:00 UTC on the
            // 5th, for example, it reads the 4th while the new zone reads the 6th.
            assertNotEquals(now.get(Calendar.DAY_OF_MONTH), calendar.day);
            // Ten seconds of looper time let the tiles' timed updates run and read the new zone.
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
            assertEquals(now.get(Calendar.DAY_OF_MONTH), calendar.day);
            assertEquals(DeviceInfo.getWeekdayName(now.get(Calendar.DAY_OF_WEEK)), calendar.weekday);
            // Calendar.HOUR is the 12-hour field, 0 to 11, and that is what clock.hour is compared
            // with.
            assertEquals(now.get(Calendar.HOUR), clock.hour);
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
