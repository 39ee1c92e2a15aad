/*
 * One menu entry: type selects the action, text is the label (dialed for ContactRecord), and data
 * is an optional payload, null by default.
 */
package com.lanvafen.v8launcher.widget;

public class MenuItem {
    public MenuItemType type;
    public String text;
    public String data;

    public MenuItem(MenuItemType type, String text) {
        this(type, text, null);
    }

    public MenuItem(MenuItemType type, String text, String data) {
        this.type = type;
        this.text = text;
        this.data = data;
    }
}
