/*
 * Maps a chosen index through pageColumnValues. Only a changed column count is saved under
 * page_app_column; it then sets the result to 100 and sends launch-model message 7 so the home
 * screen reloads.
 */
package com.lanvafen.v8launcher.activity;

import com.lanvafen.v8launcher.LaunchModel.LaunchServices;
import com.lanvafen.v8launcher.utils.SharedPrefs;

class PageColumnSelectListener implements OptionSelectListener {
    final PersonalActivity activity;

    PageColumnSelectListener(PersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionSelected(int position) {
        if (position < activity.pageColumnValues.length) {
            int i = activity.pageColumnValues[position];
            // Picking the current value does nothing, which avoids a needless reload.
            if (activity.pageColumn != i) {
                activity.pageColumn = i;
                SharedPrefs.saveInt(activity, "page_app_column", activity.pageColumn);
                activity.setResult(100);
                LaunchServices.getInstance().getLaunchModel().sendMessage(7, -1, null);
            }
        }
    }
}
