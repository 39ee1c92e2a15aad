/*
 * Checks the dialogs the Launcher places in its dialog container, with the test apps installed
 * before each test. start() launches the Launcher, waits for its config and pages, and closes the
 * location dialog of the first start. The tests then check the update dialog and its download, the
 * rate dialog and its store link, and the tips that page switches bring up. dialog(), tap() and
 * switchTo() read the container, press a button in the current dialog and move to a page. Each of
 * them runs the main looper, so the fragment changes have been applied before the next check.
 */
package com.lanvafen.v8launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.widget.TextView;

import com.lanvafen.v8launcher.DefaultLauncherFragment;
import com.lanvafen.v8launcher.LocationDialogFragment;
import com.lanvafen.v8launcher.R;
import com.lanvafen.v8launcher.RateDialogFragment;
import com.lanvafen.v8launcher.TestHost;
import com.lanvafen.v8launcher.ThreeDTouchFragment;
import com.lanvafen.v8launcher.UpdateFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The dialogs the Launcher shows in its dialog container. */
@RunWith(RobolectricTestRunner.class)
public class LauncherDialogsTest {
    @Rule
    public final TestHost.Server server = new TestHost.Server();
    private ActivityController<Launcher> controller;
    private Launcher launcher;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        TestHost.installApps();
    }

    /**
     * Starts the Launcher and closes the location dialog of its first start, as a user does. The
     * search config also stamps pref_server_config_time, so the wait is for a key of the main config.
     */
    private void start() {
        controller = Robolectric.buildActivity(Launcher.class).setup();
        launcher = controller.get();
        prefs = launcher.getSharedPreferences("TrineaAndroidCommon2", Context.MODE_PRIVATE);
        // rating_dialog_time is used as the sign of the main config. More than one page and the
        // location dialog must also be present before it is closed.
        TestHost.idleUntil(() -> prefs.contains("rating_dialog_time") && launcher.getWorkSpace().getPageCount() > 1
                && dialog() instanceof LocationDialogFragment);
        tap(R.id.close);
    }

    private Fragment dialog() {
        return launcher.getFragmentManager().findFragmentById(R.id.dialog_container);
    }

    private void tap(int id) {
        dialog().getView().findViewById(id).performClick();
        // Idling runs the fragment transaction the click posts, so dialog() sees its result.
        ShadowLooper.idleMainLooper();
    }

    private void switchTo(int page) {
        launcher.getWorkSpace().snapToPage(page);
        // snapToPage scrolls over time. Two seconds of looper time let the scroll and its
        // page-change handling finish.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    @Test
    public void anAnnouncedUpdateShowsOnTheNextResumeOnlyOnceADay() {
        // The release is published before start(), so the config the Launcher fetches already
        // announces version 2, named "2.0".
        server.get().publishRelease(2, "2.0");
        start();
        // The update dialog is expected on the resume that follows the first start, not on the
        // first start itself.
        controller.pause().resume();
        assertTrue(dialog() instanceof UpdateFragment);
        assertEquals(launcher.getString(R.string.update_dialog_title, "2.0"), ((TextView) dialog().getView().findViewById(R.id.title)).getText().toString());
        assertEquals(prefs.getString("upgrade_content", null), ((TextView) dialog().getView().findViewById(R.id.content)).getText().toString());

        // Tapping download closes the dialog and queues a download whose URI is the stored
        // upgrade_apk.
        tap(R.id.update_download);
        assertNull(dialog());
        DownloadManager downloads = (DownloadManager) launcher.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor queued = downloads.query(new DownloadManager.Query());
        assertTrue(queued.moveToFirst());
        assertEquals(prefs.getString("upgrade_apk", null), queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_URI)));

        // A second resume on the same day must show no dialog.
        controller.pause().resume();
        assertNull(dialog());
    }

    @Test
    public void theRateDialogAsksOnceAfterTheConfiguredDaysAndOpensTheStore() {
        start();
        // The -1 default is used only if the config stored no value; start() waited for this key.
        int days = prefs.getInt("rating_dialog_time", -1);
        // Backdates the last ask to one day more than the configured gap. With days = 3, that is 4
        // × 86400000 = 345600000 ms ago.
        prefs.edit().putLong("pref_rate_dialog_time", System.currentTimeMillis() - (days + 1) * 86400000L).commit();
        controller.pause().resume();
        assertTrue(dialog() instanceof RateDialogFragment);
        tap(R.id.dialog_positive_btn);
        // The positive button opens an intent whose data names the app's package.
        assertTrue(shadowOf(launcher).getNextStartedActivity().getDataString().contains(launcher.getPackageName()));

        // The same backdating as before, yet no dialog appears, so the rate dialog asks only once
        // whatever the elapsed time.
        prefs.edit().putLong("pref_rate_dialog_time", System.currentTimeMillis() - (days + 1) * 86400000L).commit();
        controller.pause().resume();
        assertNull(dialog());
    }

    @Test
    public void pageSwitchesBringTheThreeDTouchTipAndTheDefaultLauncherDialog() {
        // Adds 24 launcher apps to the nine from setUp, giving 33, enough for the Launcher to fill
        // more than two pages.
        for (int i = 0; i < 24; i++) {
            TestHost.installApp("org.example.app" + i, "org.example.app" + i + ".Main", "App " + i);
        }
        start();
        assertTrue(launcher.getWorkSpace().getPageCount() > 2);
        switchTo(2);
        // The first visit to page 2 brings the default-launcher dialog.
        assertTrue(dialog() instanceof DefaultLauncherFragment);
        tap(R.id.close);
        switchTo(1);
        switchTo(0);
        assertNull(dialog());
        switchTo(1);
        // After returning to page 1 from page 0, the 3D-touch tip is shown.
        assertTrue(dialog() instanceof ThreeDTouchFragment);
        tap(R.id.close);
        switchTo(2);
        // The default-launcher dialog does not come back on a later visit to page 2.
        assertNull(dialog());
    }
}
