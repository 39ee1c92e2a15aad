package com.lanvafen.v8launcher.activity;

import com.lanvafen.v8launcher.LaunchModel.LaunchServices;
import com.lanvafen.v8launcher.utils.SharedPrefs;

class DockColumnSelectListener implements OptionSelectListener {
    final PersonalActivity activity;

    DockColumnSelectListener(PersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionSelected(int position) {
        // Works like the page listeners: the pref is saved, the result set to 100 and message 7
        // reloads the home screen with the new dock.
        if (position < this.activity.dockColumnValues.length) {
            int i = activity.dockColumnValues[position];
            if (activity.dockColumn != i) {
                activity.dockColumn = i;
                SharedPrefs.saveInt(activity, "dock_app_column", activity.dockColumn);
                activity.setResult(100);
                LaunchServices.getInstance().getLaunchModel().sendMessage(7, -1, null);
            }
        }
    }
}
