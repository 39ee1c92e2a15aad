/*
 * Caches the views of one app row in that row's tag, for AppCheckAdapter.
 */
package com.lanvafen.v8launcher.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvafen.v8launcher.data.AppInfo;

class AppViewHolder {
    public ImageView icon;
    public TextView label;
    public TextView checkedMark;
    public CheckBox checkBox;
    public View separator;
    public View lastSeparator;
    /**
     * The AppInfo bound last; CheckChangeListener reads it to compare with, and to update, the
     * model.
     */
    public AppInfo item;
}
