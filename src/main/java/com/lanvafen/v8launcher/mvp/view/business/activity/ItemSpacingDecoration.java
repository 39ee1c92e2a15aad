/*
 * RecyclerView decoration that pads every item by the same pixel amount on its left and right, and
 * on its bottom in vertical mode or its top otherwise.
 */
package com.lanvafen.v8launcher.mvp.view.business.activity;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration
{
    private int spacing;
    private boolean vertical;

    public ItemSpacingDecoration(int spacing, boolean vertical)
    {
        this.spacing = spacing;
        this.vertical = vertical;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        outRect.left = spacing;
        outRect.right = spacing;
        // Only one of top and bottom is padded, so items stacked above each other end up one
        // spacing apart, while items side by side get two.
        if (vertical)
        {
            outRect.bottom = spacing;
        }
        else
        {
            outRect.top = spacing;
        }
    }
}
