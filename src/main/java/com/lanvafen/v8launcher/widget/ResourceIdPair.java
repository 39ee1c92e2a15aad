/*
 * Holds a pair of drawable ids, a normal one and a selected one, defaulting to the left page
 * divider pair when none are given.
 */
package com.lanvafen.v8launcher.widget;

import com.lanvafen.v8launcher.R;

public class ResourceIdPair {
    int normalIconId;
    int selectedIconId;

    public ResourceIdPair() {
        this.normalIconId = R.drawable.page_divider_left;
        this.selectedIconId = R.drawable.page_divider_left_selected;
    }

    public ResourceIdPair(int normalIconId, int selectedIconId) {
        this.normalIconId = normalIconId;
        this.selectedIconId = selectedIconId;
    }
}
