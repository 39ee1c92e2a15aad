/*
 * Caches the views of a feedback row for ListItemAdapter; icon stays null for the text-only
 * layout.
 */
package com.lanvafen.v8launcher.activity;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {

    TextView title;
    ImageView icon;
}
