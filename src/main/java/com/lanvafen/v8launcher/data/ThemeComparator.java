/*
 * Orders themes for display: the built-in default theme first, then the other built-in theme, then
 * installed themes by their directory's last-modified time, oldest first.
 */
package com.lanvafen.v8launcher.data;

import android.text.TextUtils;

import java.io.File;
import java.util.Comparator;

class ThemeComparator implements Comparator {
    final ThemeManager themeManager;

    ThemeComparator(ThemeManager themeManager) {
        this.themeManager = themeManager;
    }

    public int compareThemes(ThemeInfo theme1, ThemeInfo theme2) {
        int compare = -1;
        // A null theme, or a null id on the first theme, sorts before; a null id on only the
        // second theme sorts after.
        if (theme1 == null || theme2 == null || theme1.themeId == null) {
            return -1;
        } else if (theme2.themeId == null) {
            return 1;
        } else if (TextUtils.equals(theme1.themeId, "default20160118")) {
            return compare;
        } else if (TextUtils.equals(theme2.themeId, "default20160118")) {
            return 1;
        } else if (TextUtils.equals(theme1.themeId, "ios20160118")) {
            return compare;
        } else if (TextUtils.equals(theme2.themeId, "ios20160118")) {
            return 1;
        } else {
            File file1 = new File(theme1.directoryPath);
            File file2 = new File(theme2.directoryPath);
            // Starting from -1: times 1000 and 2000 keep -1, equal times give 0, and 2000 against
            // 1000 gives 1.
            if (file1.lastModified() >= file2.lastModified()) {
                compare = file1.lastModified() > file2.lastModified() ? 1 : 0;
            }
            return compare;
        }
    }

    @Override
    public int compare(Object o, Object o2) {
        return this.compareThemes((ThemeInfo) o, (ThemeInfo) o2);
    }
}
