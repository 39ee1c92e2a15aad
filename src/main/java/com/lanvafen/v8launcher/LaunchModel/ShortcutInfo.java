package com.lanvafen.v8launcher.LaunchModel;

import com.lanvafen.v8launcher.ConfigItem;

/**
 * An ItemSpec that also carries a ConfigItem for its icon.
 */
class ShortcutInfo extends ItemSpec {
    public ConfigItem iconInfo;

    public ShortcutInfo(int id, boolean systemItem, int parent, int page, int x, int y, int spanX, int titleRes, Class<?> targetActivity, int options, ConfigItem iconInfo) {
        super(id, systemItem, parent, page, x, y, spanX, titleRes, targetActivity, options);
        this.iconInfo = iconInfo;
    }
}
