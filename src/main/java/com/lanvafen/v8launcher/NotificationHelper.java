/*
 * Posts and cancels a single notification under a fixed id, so a new post replaces the previous
 * one and cancelNotification removes it. The notification uses a custom layout with an optional
 * image, and the layout's button opens the launcher activity with a marker extra.
 */
package com.lanvafen.v8launcher;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.lanvafen.v8launcher.activity.Launcher;

public class NotificationHelper {

    private static final String TAG = NotificationHelper.class.getSimpleName();

    public static void cancelNotification(final Context context) {
        if (context != null) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(89757);
        }
    }

    /**
     * Both bitmaps are optional: a null icon leaves the large icon unset, and a null image leaves
     * the layout's image view as the layout defines it.
     */
    public static void showNotification(final Context context, final String title, final String text, final Bitmap image, final Bitmap icon) {
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext());
        builder.setSmallIcon(R.drawable.ic_notification);
        if (icon != null) {
            builder.setLargeIcon(icon);
        }
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setAutoCancel(true);
        builder.setOngoing(false);
        final Notification notification = builder.build();
        final RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_clean_up);
        if (image != null) {
            contentView.setImageViewBitmap(R.id.notification_image, image);
        }
        notification.contentView = contentView;
        // The priority field and PRIORITY_MAX only exist from API 16, so older devices keep the
        // default priority.
        if (Build.VERSION.SDK_INT >= 16) {
            notification.priority = Notification.PRIORITY_MAX;
        }
        final Intent intent = new Intent(context, Launcher.class);
        // NEW_TASK is needed to start an activity from a context that is not an activity;
        // CLEAR_TOP brings back an existing launcher instance instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("NOTIFICATION_INTENT_NAME", "notification");
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same request code, so
        // the current extras take effect.
        final PendingIntent activity = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // The notification body gets a pending intent around an empty intent; only the layout's
        // button carries the launcher intent.
        notification.contentIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
        contentView.setOnClickPendingIntent(R.id.notification_clean_button, activity);
        notificationManager.notify(89757, notification);
    }
}
