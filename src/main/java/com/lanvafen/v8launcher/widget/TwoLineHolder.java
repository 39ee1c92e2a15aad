package com.lanvafen.v8launcher.widget;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the icon, title, subtitle and detail views of one two-line row.
 */
public class TwoLineHolder extends BaseHolder {

    TextView subtitle;

    TextView detail;

}
