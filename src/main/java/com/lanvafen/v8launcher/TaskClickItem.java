/*
 * App item that records a tracking event on each tap; the tap counts as handled when the parent
 * handles it or the workspace is not in edit mode.
 */
package com.lanvafen.v8launcher;

import android.content.Context;

import com.lanvafen.v8launcher.data.AppInfo;

public class TaskClickItem extends AppItem {

    public TaskClickItem(Context context, AppInfo info) {
        super(context, info);
    }

    @Override
    public boolean handleTap(int x, int y) {
        EventTracker.trackEvent(launcher, "HTC001", null);
        return super.handleTap(x, y) || !launcher.getWorkSpace().isEditing();
    }


}
