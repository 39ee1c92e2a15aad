/*
 * Holds the on/off flag, icon and download URLs, title and package name of one app entry.
 */
package com.lanvafen.v8launcher;

public class ConfigItem {
    public boolean enabled;
    public String iconUrl;
    public String downloadUrl;
    public String title;
    public String packageName;
}
