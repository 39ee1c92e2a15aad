package com.lanvafen.v8launcher.widget;

/**
 * A contact row: the name in title and the number its call and SMS buttons use.
 */
public class ActionItem extends AdItem {

    public String phoneNumber;

}
