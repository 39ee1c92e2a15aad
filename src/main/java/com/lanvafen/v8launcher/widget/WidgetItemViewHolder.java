package com.lanvafen.v8launcher.widget;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds title, summary and icon views for one widget row.
 */
public class WidgetItemViewHolder extends BaseItem {

    TextView titleView;

    TextView summaryView;

    ImageView iconView;

}
