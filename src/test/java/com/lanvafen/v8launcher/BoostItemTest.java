/*
 * Drives the boost tile end to end under Robolectric. Memory and process lists are fed in through
 * a shadowed ActivityManager, the home screen is started, and the tile is tapped at its icon
 * centre. The test then waits for the started activity and reads its boost_message extra. setUp
 * sets 400 MB free of 1000 MB, so every test starts with a gauge of 60. The shadow gives every
 * process 2 MB, which fixes the freed total that the message reports, and getBackgroundPackage
 * shows the last package killed, or null when none was.
 */
package com.lanvafen.v8launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Debug;

import com.lanvafen.v8launcher.activity.Launcher;
import com.lanvafen.v8launcher.activity.PopBoostActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** The boost tile, tapped on the home screen as a user does. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostItemTest.ProcessMemoryShadow.class)
public class BoostItemTest {

    /** Robolectric's ActivityManager shadow gives no memory per process: here each holds 2 MB. */
    @Implements(ActivityManager.class)
    public static class ProcessMemoryShadow extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            // One entry for each requested pid, whatever the pid. dalvikPss counts kilobytes, so
            // 2048 gives each process 2 MB.
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                infos[i].dalvikPss = 2048;
            }
            return infos;
        }
    }

    /**
     * The shadow behind the application's ActivityManager, kept so tests can set its memory and
     * processes and read back the last package killed.
     */
    private ProcessMemoryShadow activityManager;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // The cast holds because @Config installs ProcessMemoryShadow for ActivityManager.
        activityManager = (ProcessMemoryShadow) shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        // 400 MB free of 1000 MB leaves 600 MB used, the 60 percent the tests read from the gauge
        // right after start.
        availableMemoryOf1000Mb(400);
        TestHost.installApps();
    }

    private void availableMemoryOf1000Mb(long availableMb) {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // Shifting left by 20 turns megabytes into bytes: 1000 << 20 is 1,048,576,000.
        memory.totalMem = 1000L << 20;
        memory.availMem = availableMb << 20;
        activityManager.setMemoryInfo(memory);
    }

    @Test
    public void tapKillsBackgroundProcessesAndShowsTheFreedAmount() {
        // One cached and one service-level process, both killable, so the freed total counts two
        // processes.
        activityManager.setProcesses(processes(
                process("org.example.chess", RunningAppProcessInfo.IMPORTANCE_CACHED),
                process("com.android.mms", RunningAppProcessInfo.IMPORTANCE_SERVICE)));
        Launcher launcher = HomeScreen.start().get();
        BoostItem boost = (BoostItem) HomeScreen.find(launcher, "Boost");
        assertEquals(60, boost.progress);

        Intent intent = tapAndWaitForResult(launcher, boost);

        assertEquals(PopBoostActivity.class.getName(), intent.getComponent().getClassName());
        // Two processes of 2 MB each free 2 * 2 * 1024 * 1024 = 4,194,304 bytes.
        assertEquals(launcher.getString(R.string.Boost_toast_tip_khz_str, 2L * 2 * 1024 * 1024),
                intent.getStringExtra("boost_message"));
        // The shadow records the last package passed to killBackgroundProcesses, so the
        // service-level process was killed.
        assertEquals("com.android.mms", activityManager.getBackgroundPackage());
        // The gauge drains and refills to nine tenths of the new reading of 60 percent.
        assertEquals(54, boost.progress);
    }

    @Test
    public void theGaugeReadsTheMemoryAgainWhileTheHomeScreenShows() {
        Launcher launcher = HomeScreen.start().get();
        BoostItem boost = (BoostItem) HomeScreen.find(launcher, "Boost");
        assertEquals(60, boost.progress);
        // 750 MB free makes the reading (1000 - 750) / 1000 = 25 percent.
        availableMemoryOf1000Mb(750);
        // Ten seconds of main-looper time give the gauge a chance to read the memory again, and
        // idleUntil then waits for the shown value to reach 25.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        TestHost.idleUntil(() -> boost.progress == 25);
    }

    @Test
    public void foregroundAndOwnProcessesAreNotKilled() {
        // Foreground and visible importances and the launcher's own package are all spared, so no
        // process qualifies.
        activityManager.setProcesses(processes(
                process("org.example.chess", RunningAppProcessInfo.IMPORTANCE_FOREGROUND),
                process("com.android.mms", RunningAppProcessInfo.IMPORTANCE_VISIBLE),
                process(RuntimeEnvironment.getApplication().getPackageName(), RunningAppProcessInfo.IMPORTANCE_CACHED)));
        Launcher launcher = HomeScreen.start().get();

        Intent intent = tapAndWaitForResult(launcher, (BoostItem) HomeScreen.find(launcher, "Boost"));

        assertEquals(launcher.getString(R.string.Boost_toast_tip_nos_str), intent.getStringExtra("boost_message"));
        // No kill call reached the shadow, so it recorded no package.
        assertNull(activityManager.getBackgroundPackage());
    }

    private static Intent tapAndWaitForResult(Launcher launcher, BoostItem boost) {
        // The tap goes through parentView at the centre of the icon's bounds.
        Rect bounds = boost.getIconBounds();
        HomeScreen.tap(boost.parentView, bounds.centerX(), bounds.centerY());
        // The result comes later, so the looper is idled until an activity start is queued.
        // getNextStartedActivity then consumes it.
        TestHost.idleUntil(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        return shadowOf(launcher).getNextStartedActivity();
    }

    private static RunningAppProcessInfo process(String pkg, int importance) {
        // The pid is the name's length, 17 for the chess package and 15 for the other, so the two
        // processes here get distinct pids. The process lists its own package as its only one.
        RunningAppProcessInfo info = new RunningAppProcessInfo(pkg, pkg.length(), new String[]{pkg});
        info.importance = importance;
        return info;
    }

    private static ArrayList<RunningAppProcessInfo> processes(RunningAppProcessInfo... infos) {
        return new ArrayList<>(Arrays.asList(infos));
    }
}
