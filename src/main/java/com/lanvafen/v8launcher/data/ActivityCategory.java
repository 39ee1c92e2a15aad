package com.lanvafen.v8launcher.data;

/**
 * Where the first boot places a known activity and how it is shown.
 */
public class ActivityCategory {
    /**
     * -100 desktop (first screen), -101 dock.
     */
    public final int container;
    public final int cell;
    /**
     * IconProvider icon id of the themed icon, or -1 to keep the app's own icon.
     */
    public final int iconId;
    /**
     * Item type of the tile: 0 app, 1 messages, 2 dialer, 4 calendar, 5 clock.
     */
    public final int itemType;

    public ActivityCategory(int container, int cell, int iconId, int itemType) {
        this.container = container;
        this.cell = cell;
        this.iconId = iconId;
        this.itemType = itemType;
    }
}
