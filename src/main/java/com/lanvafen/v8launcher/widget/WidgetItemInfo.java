package com.lanvafen.v8launcher.widget;

/**
 * List entry carrying a second title, subtitle and position.
 */
public class WidgetItemInfo extends AdItem {

    public String title2;

    public String subtitle;

    public int position;

}
