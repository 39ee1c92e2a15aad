/*
 * Checks that the Launcher fetches the server config once per day and stores it in its prefs. The
 * Server rule points the app's HTTP client at a local StandInServer for this test. The test starts
 * the Launcher, waits for the config timestamp and for every HTTP call to end, then pauses and
 * resumes it and expects only one /api/config request. It then asks the server for the same query
 * the app sent. Each field of the reply must equal the stored pref, and the three icons it names
 * must have been saved as files.
 */
package com.lanvafen.v8launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvafen.v8launcher.activity.Launcher;
import com.lanvafen.v8launcher.utils.FileNameHelper;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

/** The daily server config, fetched on the Launcher's resume and kept in the prefs. */
@RunWith(RobolectricTestRunner.class)
public class ServerConfigLoaderTest {
    @Rule
    public final TestHost.Server server = new TestHost.Server();

    @Test
    public void resumeStoresTheServersConfigOncePerDay() throws Exception {
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = controller.get();
        SharedPreferences prefs = launcher.getSharedPreferences("TrineaAndroidCommon2", Context.MODE_PRIVATE);
        // The timestamp key shows that the config reply was handled, but icon downloads may still
        // be running, so the next line also waits for every queued and running call to end.
        TestHost.idleUntil(() -> prefs.contains("pref_server_config_time"));
        TestHost.idleUntilRequestsEnd();

        // The stored timestamp is from today, so this resume must not fetch again and the request
        // count stays at 1.
        controller.pause().resume();
        TestHost.idleUntilRequestsEnd();
        assertEquals(1, server.get().requestCount("/api/config"));

        // What the stand-in computes for the country the app's request carried.
        String asked = server.get().lastQuery("/api/config");
        assertTrue(asked, asked.startsWith("country="));
        JSONObject data;
        // This request goes through URL rather than the app's OkHttp client, and it runs after the
        // count assertion, so it cannot change the checked count.
        try (InputStream in = new URL(server.get().baseUrl() + "/api/config?" + asked).openStream()) {
            data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
        }
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Both sides are compared as strings so that a number or boolean matches whatever
            // boxed type the prefs hold. A key missing from the prefs gives "null" and fails, with
            // the key as the message.
            assertEquals(key, String.valueOf(data.get(key)), String.valueOf(prefs.getAll().get(key)));
        }
        for (String icon : new String[] {"vshare_icon_url", "other_icon_url", "instawally_icon_url"}) {
            // getFileStreamPath resolves the name inside the app's files folder. A file that was
            // never written has length 0, so the check fails for that icon.
            File file = launcher.getFileStreamPath(FileNameHelper.toFileName(data.getString(icon)));
            assertTrue(icon, file.length() > 0);
        }
    }
}
