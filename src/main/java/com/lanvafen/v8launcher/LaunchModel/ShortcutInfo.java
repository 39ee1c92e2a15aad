package com.lanvafen.v8launcher.LaunchModel;

import com.lanvafen.v8launcher.ConfigItem;

/**
 * An ItemSpec that also carries a ConfigItem for its icon.
 */
class ShortcutInfo extends ItemSpec {
    public ConfigItem iconInfo;

    public ShortcutInfo(int id, boolean systemItem, int container, int screen, int cell, int itemType, int versionCode, int titleRes, Class<?> targetActivity, int iconId, ConfigItem iconInfo) {
        super(id, systemItem, container, screen, cell, itemType, versionCode, titleRes, targetActivity, iconId);
        this.iconInfo = iconInfo;
    }
}
