package com.lanvafen.v8launcher;

public class WorkspaceConfig {
    public ConfigItem fillStyle = new ConfigItem();
    public float scale;
    public int spanX;
    public int spanY;
    public ConfigItem strokeStyle = new ConfigItem();
    public ConfigItem textStyle = new ConfigItem();
    public String title;
    public String packageName;
}
