/*
 * Drives the launcher under Robolectric to check the menu a double tap opens over a home-screen
 * item. The overlay's last child is the menu and each of its children is a TextView: entries reads
 * their texts and entry finds one to click. The first test covers an app item: its app-info intent
 * and the rename dialog with its ten-character limit. The second seeds the call log, sms, calendar
 * and alarm providers and fetches the weather before the launcher starts, then checks each item
 * kind's entries and what a click on them starts. After a menu closes, each test calls
 * HomeTouch.pass before opening the next one.
 */
package com.lanvafen.v8launcher.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CallLog;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvafen.v8launcher.AppItem;
import com.lanvafen.v8launcher.HomeTouch;
import com.lanvafen.v8launcher.LauncherItem;
import com.lanvafen.v8launcher.R;
import com.lanvafen.v8launcher.ShortcutClickItem;
import com.lanvafen.v8launcher.TestHost;
import com.lanvafen.v8launcher.activity.FeedbackActivity;
import com.lanvafen.v8launcher.activity.Launcher;
import com.lanvafen.v8launcher.service.CommonIntentService;
import com.lanvafen.v8launcher.service.WeatherFetcher;
import com.lanvafen.v8launcher.weather.WeatherForecast;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The double-tap "3D touch" menu of the home-screen items. */
@RunWith(RobolectricTestRunner.class)
public class Touch3dLayerTest {
    /**
     * One HomeTouch instance sends every tap and double tap in a test.
     */
    private final HomeTouch finger = new HomeTouch();
    @Rule
    public final TestHost.Server server = new TestHost.Server();

    @Test
    public void doubleTapOpensTheMenuAndRenameChangesTheTitle() throws Exception {
        Launcher launcher = HomeTouch.start().get();
        Touch3dLayer layer = launcher.findViewById(R.id.touch_overlay);
        AppItem notes = (AppItem) HomeTouch.find(HomeTouch.page(launcher, 1), "Notes");

        finger.doubleTap(launcher, HomeTouch.at(notes));
        assertEquals(Arrays.asList("Notes", "App info", "Rename"), entries(layer));
        // The double tap alone starts no activity, so the queue is still empty; only an entry
        // click starts one.
        assertNull(shadowOf(launcher).getNextStartedActivity());
        entry(layer, "App info").performClick();
        Intent info = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
        // The details screen is aimed at the item's package through a package: URI.
        assertEquals("package:org.example.notes", info.getDataString());
        HomeTouch.pass(500);
        // Once 500 ms have passed after the click, the layer must be GONE, not just fading.
        assertEquals(View.GONE, layer.getVisibility());

        finger.doubleTap(launcher, HomeTouch.at(notes));
        entry(layer, "Rename").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.rename_input);
        TextView counter = dialog.findViewById(R.id.rename_counter);
        // Fifteen characters are typed. Only the first ten, "Notes and " with its trailing space,
        // are kept, the counter shows 0 of 10 left, and a toast shows custom_text_limit.
        name.setText("Notes and memos");
        assertEquals("Notes and ", name.getText().toString());
        assertEquals("0/10", counter.getText().toString());
        assertEquals(launcher.getString(R.string.custom_text_limit), ShadowToast.getTextOfLatestToast());
        name.setText("Memo");
        // The counter shows what is left, not what was typed: "Memo" is 4 characters, so 10 - 4 =
        // 6.
        assertEquals("6/10", counter.getText().toString());
        dialog.findViewById(R.id.rename_save).performClick();
        HomeTouch.settle();
        assertFalse(dialog.isShowing());
        // The new title is checked in memory and then in the stored row.
        assertEquals("Memo", notes.getData().title);
        assertTrue(HomeTouch.row(notes.getData().id).endsWith("/Memo"));
    }

    @Test
    public void menuEntriesFollowTheItemKind() throws Exception {
        // The providers must exist before the launcher starts and queries them. Each authority
        // gets its own empty database.
        StandInProvider.register(CallLog.AUTHORITY, "sms", CalendarContract.AUTHORITY, "com.android.alarmclock");
        StandInProvider.insert(CallLog.Calls.CONTENT_URI, "number", "5550102", "date", 1L);
        // The call with date 2 comes first in the expected menu at the phone check below, so calls
        // are listed newest first.
        StandInProvider.insert(CallLog.Calls.CONTENT_URI, "number", "5550101", "date", 2L);
        // The body becomes the entry text, and the address is used for the smsto: data when the
        // entry is clicked.
        StandInProvider.insert(Uri.parse("content://sms/inbox"), "body", "See you at six", "address", "5550103", "date", 1L);
        // The event starts 3,600,000 ms, one hour, after now.
        StandInProvider.insert(CalendarContract.Events.CONTENT_URI, "title", "Dentist",
                "dtstart", System.currentTimeMillis() + 3600000L);
        // The alarm row's text is checked below for "hour7" and "minutes30".
        StandInProvider.insert(Uri.parse("content://com.android.alarmclock/alarm"), "hour", 7L, "minutes", 30L);
        // The city and its weather, found as the splash screen has the service find them.
        Application app = RuntimeEnvironment.getApplication();
        CommonIntentService.startLocation(app, new String[]{"com.lanvafen.v8launcher.action.weather"});
        // Robolectric records started services without running them. Each queued intent is
        // therefore run here with start id 1, until none is left and a weather result exists.
        TestHost.idleUntil(() -> {
            Intent next = shadowOf(app).getNextStartedService();
            if (next != null) {
                Robolectric.buildService(CommonIntentService.class, next).create().startCommand(0, 1);
            }
            return next == null && WeatherFetcher.getLastWeather() != null;
        });
        Launcher launcher = HomeTouch.start().get();
        Touch3dLayer layer = launcher.findViewById(R.id.touch_overlay);
        CellGridView page = HomeTouch.page(launcher, 1);
        CellGridView dock = HomeTouch.dock(launcher);

        List<String> forecast = menuOf(launcher, HomeTouch.find(page, "Weather"));
        List<?> days = WeatherFetcher.getLastWeather().forecastList;
        // The menu is the title plus four days, each shown as day, low and high temperature, as in
        // "day 12-20".
        assertEquals(5, forecast.size());
        assertEquals("Forecast", forecast.get(0));
        for (int i = 0; i < 4; i++) {
            WeatherForecast day = (WeatherForecast) days.get(i);
            assertEquals(day.day + " " + day.getLowTemperature() + "-" + day.getHighTemperature(), forecast.get(i + 1));
        }
        // Back closes the menu, and the pass lets it finish before the next double tap.
        launcher.onBackPressed();
        HomeTouch.pass(500);

        // The dock's Phone item lists calls by number. Clicking one starts a tel: intent for that
        // number.
        assertEquals(Arrays.asList("Phone", "5550101", "5550102"), menuOf(launcher, HomeTouch.find(dock, "Phone")));
        entry(layer, "5550102").performClick();
        assertEquals("tel:5550102", shadowOf(launcher).getNextStartedActivity().getDataString());
        HomeTouch.pass(500);

        // The fixed "New message" entry comes before the messages.
        assertEquals(Arrays.asList("Messages", "New message", "See you at six"), menuOf(launcher, HomeTouch.find(dock, "Messages")));
        entry(layer, "See you at six").performClick();
        assertEquals("smsto:5550103", shadowOf(launcher).getNextStartedActivity().getDataString());
        HomeTouch.pass(500);

        assertEquals(Arrays.asList("Calendar", "Add event", "Dentist"), menuOf(launcher, HomeTouch.find(page, "Calendar")));
        // "Add event" starts an ACTION_INSERT activity.
        entry(layer, "Add event").performClick();
        assertEquals(Intent.ACTION_INSERT, shadowOf(launcher).getNextStartedActivity().getAction());
        HomeTouch.pass(500);

        // One row for the alarm.
        List<String> clock = menuOf(launcher, HomeTouch.find(page, "Clock"));
        // After the title and "Set alarm" comes exactly one row for the single inserted alarm.
        assertEquals(Arrays.asList("Clock", "Set alarm"), clock.subList(0, 2));
        assertEquals(3, clock.size());
        assertTrue(clock.get(2).contains("hour7") && clock.get(2).contains("minutes30"));
        launcher.onBackPressed();
        HomeTouch.pass(500);
        // After back and 500 ms, the layer reports that it is no longer showing.
        assertFalse(layer.isShowing());

        LauncherItem settings = null;
        // The last ShortcutClickItem on the page is kept. If the page has none, settings stays
        // null.
        for (LauncherItem item : page.getCellList()) {
            settings = item instanceof ShortcutClickItem ? item : settings;
        }
        assertEquals(Arrays.asList("Settings", "Follow us", "Rate us", "Feedback"), menuOf(launcher, settings));
        // A single tap at (10, 10) also closes the layer.
        finger.tap(launcher, new int[]{10, 10});
        HomeTouch.pass(500);
        assertEquals(View.GONE, layer.getVisibility());
        menuOf(launcher, settings);
        entry(layer, "Follow us").performClick();
        Dialog follow = ShadowDialog.getLatestDialog();
        assertTrue(follow.isShowing());
        // "Follow us" opens a dialog whose follow_twitter view is shown.
        assertTrue(follow.findViewById(R.id.follow_twitter).isShown());
        follow.dismiss();
        HomeTouch.pass(500);
        menuOf(launcher, settings);
        entry(layer, "Feedback").performClick();
        // "Feedback" starts FeedbackActivity.
        assertEquals(FeedbackActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Double taps the item's on-screen point, then reads the menu from the overlay, which is
     * looked up again on each call.
     */
    private List<String> menuOf(Launcher launcher, LauncherItem item) throws InterruptedException {
        finger.doubleTap(launcher, HomeTouch.at(item));
        return entries(launcher.findViewById(R.id.touch_overlay));
    }

    /**
     * The layer must be showing. Every menu child is cast to TextView, so a child of any other
     * kind throws ClassCastException.
     */
    private static List<String> entries(Touch3dLayer layer) {
        assertTrue(layer.isShowing());
        ViewGroup menu = (ViewGroup) layer.getChildAt(layer.getChildCount() - 1);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < menu.getChildCount(); i++) {
            texts.add(((TextView) menu.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    /**
     * Matches an entry by exact text through contentEquals, without checking that the layer is
     * showing.
     */
    private static View entry(Touch3dLayer layer, String text) {
        ViewGroup menu = (ViewGroup) layer.getChildAt(layer.getChildCount() - 1);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (text.contentEquals(((TextView) menu.getChildAt(i)).getText())) {
                return menu.getChildAt(i);
            }
        }
        // A missing entry fails the test with the text that was looked for.
        throw new AssertionError("no entry " + text);
    }
}
