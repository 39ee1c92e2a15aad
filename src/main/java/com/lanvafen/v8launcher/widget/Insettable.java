/*
 * Lets a view take insets itself, instead of having InsettableFrameLayout shift its margins.
 */
package com.lanvafen.v8launcher.widget;

import android.graphics.Rect;

public interface Insettable {
    void setInsets(Rect rect);
}
