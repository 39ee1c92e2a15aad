package com.lanvafen.v8launcher.LaunchModel;

/**
 * One built-in tile of AppConfigTable: where the first boot places it and what it shows. The
 * fields match the favorites columns the model writes for it.
 */
class ItemSpec {
    public final int id;
    public final boolean systemItem;
    /**
     * -100 desktop, -101 dock.
     */
    public final int container;
    /**
     * Index of the screen in rank order.
     */
    public final int screen;
    public final int cell;
    public final int itemType;
    public final int versionCode;
    public final int titleRes;
    public final Class<?> targetActivity;
    /**
     * An IconProvider icon id, or a drawable resource id; -1 for none.
     */
    public final int iconId;

    public ItemSpec(int id, boolean systemItem, int container, int screen, int cell, int itemType, int versionCode, int titleRes, Class<?> targetActivity, int iconId) {
        this.id = id;
        this.systemItem = systemItem;
        this.container = container;
        this.screen = screen;
        this.cell = cell;
        this.itemType = itemType;
        this.versionCode = versionCode;
        this.titleRes = titleRes;
        this.targetActivity = targetActivity;
        this.iconId = iconId;
    }
}
