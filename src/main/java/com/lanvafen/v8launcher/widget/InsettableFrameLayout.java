/*
 * Passes insets down to children. Each child either receives them through Insettable or has its
 * margins shifted by the change, unless its params set ignoreInsets. The last applied insets are
 * kept, so later changes move margins by the difference only.
 */
package com.lanvafen.v8launcher.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class InsettableFrameLayout extends FrameLayout implements ViewGroup.OnHierarchyChangeListener, Insettable {
    private String tag;
    protected Rect insets;

    public InsettableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.tag = getClass().getSimpleName();
        this.insets = new Rect();
        setOnHierarchyChangeListener(this);
    }

    public InsettableLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new InsettableLayoutParams(getContext(), attrs);
    }

    protected InsettableLayoutParams toInsettableParams(ViewGroup.LayoutParams lp) {
        return new InsettableLayoutParams(lp);
    }

    public void insetChild(View child, Rect newInsets, Rect oldInsets) {
        // The cast holds because checkLayoutParams makes every child carry InsettableLayoutParams.
        InsettableLayoutParams lp = (InsettableLayoutParams) child.getLayoutParams();
        if (child instanceof Insettable) {
            ((Insettable) child).setInsets(newInsets);
        } else if (!lp.ignoreInsets) {
            // Margins move by the difference only, so a margin set in XML is kept. An XML margin
            // of 8 with the top inset going from 0 to 24 gives 32; if the inset then drops to 10,
            // the margin becomes 18.
            lp.topMargin += newInsets.top - oldInsets.top;
            lp.leftMargin += newInsets.left - oldInsets.left;
            lp.rightMargin += newInsets.right - oldInsets.right;
            lp.bottomMargin += newInsets.bottom - oldInsets.bottom;
        }
        child.setLayoutParams(lp);
    }

    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof InsettableLayoutParams;
    }

    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return toInsettableParams(p);
    }

    protected InsettableLayoutParams generateDefaultLayoutParams() {
        return new InsettableLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public void onChildViewAdded(View parent, View child) {
        // A new child counts as having had zero insets, so it receives the whole current insets at
        // once.
        insetChild(child, this.insets, new Rect());
    }

    public void onChildViewRemoved(View parent, View child) {
    }

    public void setInsets(Rect newInsets) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            insetChild(getChildAt(i), newInsets, this.insets);
        }
        // The new insets are stored only after the loop, since each child's difference is taken
        // against the old value.
        this.insets.set(newInsets);
    }
}
