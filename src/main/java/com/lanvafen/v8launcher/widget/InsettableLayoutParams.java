/*
 * Frame layout params with one extra flag, ignoreInsets, that makes InsettableFrameLayout leave a
 * child's margins alone when insets change. Only params built from XML can set the flag, through
 * the layout_ignoreInsets attribute.
 */
package com.lanvafen.v8launcher.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanvafen.v8launcher.R;

public class InsettableLayoutParams extends FrameLayout.LayoutParams {
    boolean ignoreInsets;

    public InsettableLayoutParams(int width, int height) {
        super(width, height);
        this.ignoreInsets = false;
    }

    public InsettableLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.ignoreInsets = false;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.InsettableFrameLayout_Layout);
        this.ignoreInsets = array.getBoolean(R.styleable.InsettableFrameLayout_Layout_layout_ignoreInsets, false);
        array.recycle();
    }

    /**
     * Copying from other params never carries the flag over, even from another
     * InsettableLayoutParams; it starts false.
     */
    public InsettableLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
        this.ignoreInsets = false;
    }
}
