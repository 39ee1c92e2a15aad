/*
 * On the loader thread, caches the clock face under "clockbg" and reads the hand stroke width and
 * the current time. It sizes the hands from the layout icon size and registers an empty bitmap of
 * that size for ClockItem to paint.
 */
package com.lanvafen.v8launcher;

import android.graphics.Bitmap;

import java.util.Calendar;

class ClockInitTask implements Runnable {

    ClockInitTask(final ClockItem owner) {
        this.owner = owner;
    }

    private final ClockItem owner;

    @Override
    public void run() {

        Bitmap faceBitmap = owner.getIconCache().getThemeIcon(103);
        owner.getIconCache().putIcon("clockbg", faceBitmap);
        owner.strokeWidth = owner.launcher.getResources().getInteger(
                R.integer.clock_cuckoo_stroke_width);

        Calendar localTimeNow = Calendar.getInstance();
        owner.hour = localTimeNow.get(Calendar.HOUR);
        owner.minute = localTimeNow.get(Calendar.MINUTE);
        owner.second = localTimeNow.get(Calendar.SECOND);

        int size = owner.launcher.getLayoutMetrics().getIconSize();
        // A 100 px icon gives hands of 20 and 28 px.
        owner.hourHandLength = size * 0.2F;
        owner.minuteHandLength = size * 0.28F;

        Bitmap iconBitmap = Bitmap.createBitmap(size, size,
                Bitmap.Config.ARGB_4444);
        owner.getIconCache().putIcon(owner.data.generateId(), iconBitmap);
        owner.needsRedraw = true;

        owner.postInvalidate();
    }
}
