/*
 * A weather tile on the workspace whose label always comes from the weather title resource, with
 * displayTitle cleared, both when it is built and on each refresh; every tap on it is counted as
 * an event.
 */
package com.lanvafen.v8launcher.widget;

import android.content.Context;

import com.lanvafen.v8launcher.AppItem;
import com.lanvafen.v8launcher.EventTracker;
import com.lanvafen.v8launcher.R;
import com.lanvafen.v8launcher.data.AppInfo;

public class HwcItem extends AppItem {

    public HwcItem(Context context, AppInfo info) {
        super(context, info);
        initTitle();
    }

    private void initTitle() {
        this.displayTitle = null;
        this.title = this.launcher.getResources().getString(R.string.title_weather);
    }

    /**
     * The workspace's periodic refresh: the label is read again and the tile redrawn.
     */
    public void refresh() {
        initTitle();
        invalidateView();
    }

    @Override
    public boolean handleTap(int screenX, int screenY) {
        EventTracker.trackEvent(this.launcher, "HWC01", null);
        // False is returned only when the base class did not handle the tap and the workspace is
        // editing.
        if (super.handleTap(screenX, screenY) || !this.launcher.getWorkSpace().isEditing()) {
            return true;
        }
        return false;
    }
}
