package com.lanvafen.v8launcher.activity;

import com.lanvafen.v8launcher.data.AppInfo;

import java.util.Comparator;

/**
 * Puts checked apps before unchecked ones, and orders apps within the same group by title.
 */
class AppInfoComparator implements Comparator {

    final AppListLoader owner;
    AppInfoComparator(AppListLoader owner) {
        this.owner = owner;
    }

    /**
     * r starts at -1, which is the result for a checked lhs against an unchecked rhs.
     */
    public int compareApps(AppInfo lhs, AppInfo rhs) {
        int r = -1;
        if (!lhs.checked && rhs.checked) {
            /*not checked is after the checked*/
            r = 1;
        } else if (lhs.checked && !rhs.checked) {
            /*checked is before the not checked*/
        } else if (lhs.checked && !rhs.checked) {
            if (lhs.title != null) {
                r = lhs.title.compareTo(rhs.title);
            }
        } else {
            /*both checked or both not checked, compare the title; a null title sorts first*/
            if (lhs.title != null) {
                r = rhs.title != null ? lhs.title.compareTo(rhs.title) : 1;
            } else if (rhs.title == null) {
                r = 0;
            }
        }

        return r;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareApps((AppInfo) lhs, (AppInfo)rhs);
    }
}
