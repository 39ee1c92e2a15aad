/*
 * App item for a web entry: its constructor queues a loader-thread task that sets the title from a
 * string resource, and a tap the parent does not handle opens WebActivity outside edit mode.
 */
package com.lanvafen.v8launcher;

import android.content.Context;
import android.content.Intent;

import com.lanvafen.v8launcher.activity.WebActivity;
import com.lanvafen.v8launcher.data.AppInfo;

/**
 * 上网icon
 */
public class WebLinkItem extends AppItem {

    public WebLinkItem(Context context, AppInfo info) {
        super(context, info);
        scheduleTitleUpdate();
    }

    /**
     * 在加载线程中设定标题并刷新
     */
    private void scheduleTitleUpdate() {
        ThreadHelper.getInstance().runOnLoaderThread(new TitleUpdateTask(this));
    }

    @Override
    public boolean handleTap(int x, int y) {
        EventTracker.trackEvent(launcher, "HGCC1", null);
        // Returns true whenever the parent handled the tap or the web page was opened; it returns
        // false only in edit mode.
        if (!super.handleTap(x, y)) {
            if (launcher.getWorkSpace().isEditing()) {
                return false;
            } else {
                Intent i = new Intent(launcher, WebActivity.class);
                launcher.startActivity(i);

            }
        }
        return true;
    }
}
