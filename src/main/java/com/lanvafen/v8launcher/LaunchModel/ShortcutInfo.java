package com.lanvafen.v8launcher.LaunchModel;

import com.lanvafen.v8launcher.ConfigItem;

/**
 * An ItemSpec that also carries the ConfigItem of the app it promotes.
 */
class ShortcutInfo extends ItemSpec {
    public ConfigItem promoConfig;

    public ShortcutInfo(int id, boolean systemItem, int container, int screen, int cell, int itemType, int versionCode, int titleRes, Class<?> targetActivity, int iconId, ConfigItem promoConfig) {
        super(id, systemItem, container, screen, cell, itemType, versionCode, titleRes, targetActivity, iconId);
        this.promoConfig = promoConfig;
    }
}
