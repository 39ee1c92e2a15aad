/*
 * Handles a tap on a single-choice row. It moves the check mark from activity.checkedHolder to the
 * tapped row's holder. It then reports that holder's stored position to the static
 * SingleSelectActivity.listener, if one is set, and closes the activity.
 */
package com.lanvafen.v8launcher.activity;

import android.view.View;

class SingleSelectItemClickListener implements View.OnClickListener {
    final SingleSelectActivity activity;

    SingleSelectItemClickListener(SingleSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SingleSelectItemHolder item = (SingleSelectItemHolder) v.getTag();
        // Tapping the row that is already checked skips the mark change but still reports and
        // closes.
        if (activity.checkedHolder == item) {
            if (SingleSelectActivity.listener != null) {
                int position = ((Integer) activity.checkedHolder.value).intValue();
                SingleSelectActivity.listener.onOptionSelected(position);
            }
            activity.finish();
            return;
        }
        // Hide the old check mark before moving it. checkedHolder stays null when no bound row
        // matched selectedIndex.
        if (activity.checkedHolder != null) {
            activity.checkedHolder.checkMark.setVisibility(View.INVISIBLE);
        }
        activity.checkedHolder = item;
        activity.checkedHolder.checkMark.setVisibility(View.VISIBLE);
        if (SingleSelectActivity.listener != null) {
            // value holds the Integer position set by SingleSelectAdapter; for example, tapping
            // the fourth row reports 3.
            int position = ((Integer) activity.checkedHolder.value).intValue();
            SingleSelectActivity.listener.onOptionSelected(position);
        }
        activity.finish();
    }
}
