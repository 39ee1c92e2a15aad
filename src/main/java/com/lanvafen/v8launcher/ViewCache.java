/*
 * Caches findViewById results in a SparseArray kept as the parent's tag, so that tag must not hold
 * anything else. Ids that are not found are not cached and are searched again.
 */
package com.lanvafen.v8launcher;

import android.util.SparseArray;
import android.view.View;

public class ViewCache {
    @SuppressWarnings("unchecked")
    public static View findViewCached(View parent, int resId) {
        if (parent == null) {
            return null;
        }

        SparseArray<View> views = (SparseArray<View>) parent.getTag();
        if (views == null) {
            views = new SparseArray<View>();
            parent.setTag(views);
        }

        View view = views.get(resId);
        if (view == null) {
            view = parent.findViewById(resId);
            if (view != null) {
                views.put(resId, view);
            }
        }

        return view;
    }
}
