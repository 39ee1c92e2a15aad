package com.lanvafen.v8launcher.widget;

/**
 * Title entry carrying title3 and a subtitle.
 */
public class WidgetTitleInfo extends AdItem {

    public String title3;

    public String subtitle;
}
