package com.lanvafen.v8launcher.widget;

import android.content.Intent;

import com.lanvafen.v8launcher.data.AppInfo;

/**
 * An app result row: a tap starts intent, or opens the special page of a built-in item without
 * one.
 */
public class LaunchItem extends AdItem {

    public Intent intent;
    public AppInfo target;

}
