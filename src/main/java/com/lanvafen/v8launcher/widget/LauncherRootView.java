/*
 * Root frame that takes the system window insets from fitSystemWindows, passes them to setInsets,
 * and returns true to mark them as consumed.
 */
package com.lanvafen.v8launcher.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

public class LauncherRootView extends InsettableFrameLayout
{

    public LauncherRootView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected boolean fitSystemWindows(Rect insets)
    {
        setInsets(insets);
        return true;
    }
}
