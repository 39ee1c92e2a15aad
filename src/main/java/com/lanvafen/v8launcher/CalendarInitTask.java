/*
 * Prepares a CalendarItem on the loader thread. It caches the theme background under "clenderbg",
 * reads text sizes, offsets and number color from ThemeManager, and loads the shared typeface
 * once. It then stores today's day of month and weekday name and registers an empty icon-sized
 * bitmap that drawCalendar fills.
 */
package com.lanvafen.v8launcher;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;

import com.lanvafen.v8launcher.data.ThemeManager;
import com.lanvafen.v8launcher.utils.DeviceInfo;

import java.util.Calendar;

class CalendarInitTask implements Runnable {

    CalendarInitTask(final CalendarItem owner) {
        this.owner = owner;
    }

    private final CalendarItem owner;

    @Override
    public void run() {

        Bitmap bgBitmap = owner.getIconCache().getThemeIcon(115);
        owner.getIconCache().putIcon("clenderbg", bgBitmap);

        owner.dateTextSize = ThemeManager.getInstance()
                .getCalendarDaySize();
        // A theme size of zero or less counts as unset and falls back to the layout default; the
        // two positions read below have no such fallback.
        if (owner.dateTextSize <= 0) {
            owner.dateTextSize = owner.launcher.getLayoutMetrics().getDefaultCalendarDaySize();
        }

        owner.numberTextSize = ThemeManager.getInstance()
                .getCalendarDateSize();
        if (owner.numberTextSize <= 0) {
            owner.numberTextSize = owner.launcher.getLayoutMetrics().getDefaultCalendarDateSize();
        }

        owner.dateOffset = ThemeManager.getInstance()
                .getCalendarDayPosition();
        owner.numberOffset = ThemeManager.getInstance()
                .getCalendarDatePosition();

        owner.strokeWidth = owner.launcher.getResources().getInteger(
                R.integer.calendar_number_stroke_width);
        owner.textColor = Color.RED;

        String numberColorStr = ThemeManager.getInstance()
                .getCalendarDateColor();
        // Color.parseColor throws on a string it cannot parse, and the task would then end before
        // the icon bitmap is cached.
        owner.numberColor = Color.parseColor(numberColorStr);
        // The typeface is static, so it is created once and shared by every calendar item.
        if (CalendarItem.typeface == null) {
            CalendarItem.typeface = Typeface.createFromAsset(
                    owner.launcher.getAssets(), "hnul.ttf");
        }

        Calendar cal = Calendar.getInstance();

        owner.day = cal.get(Calendar.DAY_OF_MONTH);
        int dayType = cal.get(Calendar.DAY_OF_WEEK);
        owner.weekday = DeviceInfo.getWeekdayName(dayType);

        Bitmap iconBitmap = Bitmap.createBitmap(LauncherItem.iconSize,
                LauncherItem.iconSize, Bitmap.Config.ARGB_4444);
        owner.getIconCache().putIcon(owner.data.generateId(), iconBitmap);
        owner.needsRedraw = true;
        owner.postInvalidate();
    }
}
