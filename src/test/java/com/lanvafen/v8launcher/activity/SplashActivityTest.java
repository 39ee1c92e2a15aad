/*
 * Checks the first-run and the later-run paths of SplashActivity. The first start shows a guide
 * fragment, asks CommonIntentService for the location, and opens the Launcher only when the
 * guide's button is pressed. A later start shows a splash fragment that opens the Launcher after
 * two seconds of main-looper time. It does so once, even when the activity is recreated during the
 * wait.
 */
package com.lanvafen.v8launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;

import com.lanvafen.v8launcher.R;
import com.lanvafen.v8launcher.service.CommonIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Test
    public void firstStartShowsTheGuideWhoseButtonOpensTheLauncher() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Fragment shown = splash.getFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(shown instanceof GuideFragment);
        // The location request is a started service whose action names location; the test only
        // checks that it was queued.
        Intent location = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CommonIntentService.class.getName(), location.getComponent().getClassName());
        assertEquals("com.lanvafen.v8launcher.action.location", location.getAction());

        // Five seconds pass with no start, which shows the guide does not move on by itself.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        splash.findViewById(R.id.btn_guide_finish).performClick();
        assertEquals(Launcher.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterStartsShowTheSplashThatOpensTheLauncherAfterTwoSeconds() {
        // One full lifecycle counts as the first start, so the controller built next takes the
        // later-start path.
        Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        assertTrue(splash.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof SplashFragment);

        // At 1900 ms nothing has started; the next 100 ms reaches exactly 2000 ms, and the
        // Launcher start appears.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(Launcher.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void turningTheSplashBeforeItsTwoSecondsOpensTheLauncherOnceFromTheNewScreen() {
        Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // Recreated at 1000 ms; idling 2000 ms more covers the rest of the delay for a timer
        // posted by either instance.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        SplashActivity turned = controller.recreate().get();
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        // Exactly one Launcher start is recorded on the new activity; the second read comes back
        // null.
        assertEquals(Launcher.class.getName(), shadowOf(turned).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(turned).getNextStartedActivity());
        assertTrue(turned.isFinishing());
    }
}
