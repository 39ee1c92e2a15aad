/*
 * Handles a pick of the home-screen row count the way PageColumnSelectListener handles columns,
 * through pageRowValues and page_app_row.
 */
package com.lanvafen.v8launcher.activity;

import com.lanvafen.v8launcher.LaunchModel.LaunchServices;
import com.lanvafen.v8launcher.utils.SharedPrefs;

class PageRowSelectListener implements OptionSelectListener {
    final PersonalActivity activity;

    PageRowSelectListener(PersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionSelected(int position) {
        if (position < activity.pageRowValues.length) {
            int i = activity.pageRowValues[position];
            // Example: with pageRow 4, an index whose value is 5 saves 5, sets result 100 and
            // sends message 7, while a value of 4 does nothing.
            if (i != activity.pageRow) {
                activity.pageRow = i;
                SharedPrefs.saveInt(activity, "page_app_row", activity.pageRow);
                activity.setResult(100);
                LaunchServices.getInstance().getLaunchModel().sendMessage(7, -1, null);
            }
        }
    }
}
