package com.lanvafen.v8launcher;

import android.view.View;
import android.view.ViewGroup;

/**
 * Called for every view type except 425, 650, 1025 and -99.
 */
public interface ViewFactory {
    /**
     * Create view view.
     *
     * @param viewType the view type
     * @param parent   the parent
     * @return the view
     */
    View createView(int viewType, ViewGroup parent);
}
