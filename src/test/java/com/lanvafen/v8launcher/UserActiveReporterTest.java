/*
 * Checks the daily-active report that the Launcher posts on the first resume of a day. setUp
 * starts the server and seeds the prefs as if yesterday's report was sent and confirmed; tearDown
 * stops whichever server the field holds. One test expects a single report across two resumes,
 * with key_is_active cleared once the server confirms it. The other starts with the server down,
 * so the report stays pending with key_is_active true. It then restarts the server and runs
 * CommonIntentService's upload action, and the report goes through.
 */
package com.lanvafen.v8launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.lanvafen.v8launcher.activity.Launcher;
import com.lanvafen.v8launcher.server.StandInServer;
import com.lanvafen.v8launcher.service.CommonIntentService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

/** The daily-active report, posted on the Launcher's first resume of a day. */
@RunWith(RobolectricTestRunner.class)
public class UserActiveReporterTest {
    private StandInServer server;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        server = TestHost.startServer();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("TrineaAndroidCommon2", Context.MODE_PRIVATE);
        // Yesterday's report was made and confirmed.
        Calendar yesterday = Calendar.getInstance();
        // On 1 January, subtracting a day rolls back to 31 December, day 365 or 366. That still
        // differs from today's day 1, so the stored date always reads as another day.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        // commit writes synchronously, so the values are in place before the Launcher reads them.
        prefs.edit().putString("key_date", String.valueOf(yesterday.get(Calendar.DAY_OF_YEAR))).putBoolean("key_is_active", false).commit();
    }

    @After
    public void tearDown() {
        TestHost.stopServer(server);
    }

    @Test
    public void firstResumeOfADayReportsOnceTheServerConfirmed() throws Exception {
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        // The default of true means that a missing key never passes as "confirmed". Only a stored
        // false ends the wait.
        TestHost.idleUntil(() -> server.activeReportCount() == 1 && !prefs.getBoolean("key_is_active", true));

        controller.pause().resume();
        TestHost.idleUntilRequestsEnd();
        // The second resume falls on the same day, so the total stays at one report.
        assertEquals(1, server.requestCount("/stat/useractive"));
    }

    @Test
    public void reportTheServerMissedStaysPendingAndTheServiceRetriesIt() {
        // Stopping the server before the Launcher starts makes the report request fail.
        server.stop();
        Robolectric.buildActivity(Launcher.class).setup();
        TestHost.idleUntilRequestsEnd();
        // The default of false means that only a stored true, marking the report as pending,
        // passes this check.
        assertTrue(prefs.getBoolean("key_is_active", false));

        // The new server is stored in the field, so tearDown stops this one.
        server = TestHost.startServer();
        Intent upload = new Intent(RuntimeEnvironment.getApplication(), CommonIntentService.class)
                .setAction("com.lanvafen.v8launcher.action.uploadDAU");
        // The service is created and then given its intent, as the system would do. Its work runs
        // on the IntentService's own thread, which is why the result is polled.
        Robolectric.buildService(CommonIntentService.class, upload).create().startCommand(0, 1);
        TestHost.idleUntil(() -> server.activeReportCount() == 1 && !prefs.getBoolean("key_is_active", true));
    }
}
