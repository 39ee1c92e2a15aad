package com.lanvafen.v8launcher.activity;

import com.lanvafen.v8launcher.utils.SharedPrefs;

class DockColumnSelectListener implements OptionSelectListener {
    final PersonalActivity activity;

    DockColumnSelectListener(PersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionSelected(int position) {
        // Works like the page listeners, but sends no launch model message. Only the saved pref
        // and result 100 record the change.
        if (position < this.activity.dockColumnValues.length) {
            int i = activity.dockColumnValues[position];
            if (activity.dockColumn != i) {
                activity.dockColumn = i;
                SharedPrefs.saveInt(activity, "dock_app_column", activity.dockColumn);
                activity.setResult(100);
            }
        }
    }
}
