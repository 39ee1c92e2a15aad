/*
 * Robolectric test of the clean-up reminder: pausing the Launcher leads to a started service only
 * once the stored last-reminder time is old enough, and only once per interval. The test ages that
 * preference by four days and runs the started services. It waits for the notification, clicks the
 * clean button in its inflated content view and feeds the resulting intent back to the Launcher.
 * The Launcher must then clear the notification and go on to start PopBoostActivity.
 */
package com.lanvafen.v8launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.lanvafen.v8launcher.activity.Launcher;
import com.lanvafen.v8launcher.activity.PopBoostActivity;
import com.lanvafen.v8launcher.utils.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

/** The clean-up notification, and the boost its tap leads to. */
@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

    @Test
    public void leavingTheLauncherDaysAfterTheLastReminderPostsItAndItsCleanButtonBoosts() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<Launcher> controller = HomeScreen.start();
        Launcher launcher = controller.get();
        controller.pause();
        assertNull("a new install is not reminded at once", shadowOf(app).peekNextStartedService());

        // Four days of milliseconds (86400000 per day) back from now, as a long so the product
        // cannot overflow int.
        SharedPrefs.saveLong(app, "pref_notification_remind_time", System.currentTimeMillis() - 4 * 86400000L);
        controller.resume().pause();
        // The pause only records a started service; running it is what posts the notification.
        TestHost.runServices();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        TestHost.idleUntil(() -> notifications.getNotification(89757) != null);
        controller.resume().pause();
        assertNull("one reminder in the interval", shadowOf(app).peekNextStartedService());
        Notification notification = notifications.getNotification(89757);

        // The notification's RemoteViews are inflated into a real view so its button can be
        // clicked.
        View shown = notification.contentView.apply(app, new FrameLayout(app));
        shown.findViewById(R.id.notification_clean_button).performClick();
        Intent tapped = shadowOf(app).getNextStartedActivity();
        assertEquals(Launcher.class.getName(), tapped.getComponent().getClassName());

        // Delivering the tapped intent to the running Launcher and resuming it is what clears the
        // notification and leads to the boost screen.
        controller.newIntent(tapped).resume();
        assertNull(notifications.getNotification(89757));
        TestHost.idleUntil(() -> {
            Intent next = shadowOf(launcher).peekNextStartedActivity();
            return next != null && PopBoostActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }
}
