package com.lanvafen.v8launcher;

public class ConfigItem {
    public boolean enabled;
    public String label;
    public String value;
    public String hint;
    public String extra;
}
