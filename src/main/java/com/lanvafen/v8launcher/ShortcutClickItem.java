/*
 * App item whose taps record a tracking event before the normal app item tap handling runs and
 * decides the result.
 */
package com.lanvafen.v8launcher;

import android.content.Context;

import com.lanvafen.v8launcher.data.AppInfo;

public class ShortcutClickItem extends AppItem {

    public ShortcutClickItem(Context context, AppInfo info) {
        super(context, info);
    }

    @Override
    public boolean handleTap(int x, int y) {
        EventTracker.trackEvent(launcher, "HSC001", null);
        return super.handleTap(x, y);
    }


}
