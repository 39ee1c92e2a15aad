/*
 * Holds three app entries, plus a scale, span sizes, a title and a package name.
 */
package com.lanvafen.v8launcher;

public class WorkspaceConfig {
    public ConfigItem vshare = new ConfigItem();
    public float scale;
    public int spanX;
    public int spanY;
    public ConfigItem instawally = new ConfigItem();
    public ConfigItem otherApp = new ConfigItem();
    public String title;
    public String packageName;
}
