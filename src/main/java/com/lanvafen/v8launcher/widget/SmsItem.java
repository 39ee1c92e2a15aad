package com.lanvafen.v8launcher.widget;

/**
 * An SMS result: the sender in title, the message body, and the date as subtitle.
 */
public class SmsItem extends AdItem {

    public String body;

    public String subtitle;
}
