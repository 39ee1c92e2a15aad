/*
 * Caches the views of one single-choice row, kept as the row view's tag. value holds the row
 * position as an Integer, which the click listener reports.
 */
package com.lanvafen.v8launcher.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

class SingleSelectItemHolder {
    public TextView labelView;
    public View iconView;
    public FrameLayout container;
    public View checkMark;
    public Object value;
    public View dividerView;
    public View lastDividerView;
    final SingleSelectActivity activity;

    SingleSelectItemHolder(SingleSelectActivity activity) {
        this.activity = activity;
    }
}
