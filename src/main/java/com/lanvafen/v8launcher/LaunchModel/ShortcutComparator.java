package com.lanvafen.v8launcher.LaunchModel;

import com.lanvafen.v8launcher.data.LauncherItem;

import java.util.Comparator;

/**
 * Orders items by page, then row, then column, then title ignoring case.
 */
class ShortcutComparator implements Comparator {

    public int compareItems(LauncherItem lhs, LauncherItem rhs) {
        int result = lhs.page - rhs.page;
        if (result != 0) {
            return result;
        }

        result = lhs.row - rhs.row;
        // On the same page, an item with row -1 sorts after any item with a row of 0 or more.
        if (lhs.row == -1 && rhs.row >= 0) {
            return 1;
        }
        if (rhs.row == -1 && lhs.row >= 0) {
            return -1;
        }
        if (result != 0) {
            return result;
        }

        result = lhs.column - rhs.column;
        // An item with row -1 and order -100 sorts before one with another order, and this is
        // checked before the column difference; the rows are equal here.
        if (lhs.row == -1 && lhs.order == -100 && rhs.order != -100) {
            return -1;
        }
        if (rhs.row == -1 && rhs.order == -100 && lhs.order != -100) {
            return 1;
        }
        if (result != 0) {
            return result;
        }

        // Titles must be non-null, or this throws.
        return lhs.title.compareToIgnoreCase(rhs.title);
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareItems((LauncherItem) lhs, (LauncherItem) rhs);
    }
}
