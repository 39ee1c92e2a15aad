/*
 * An AdCellLayout whose app container is a single CellRowLayout built with the inherited grid
 * counts and cell size, so its cells sit in one row for the dock.
 */
package com.lanvafen.v8launcher.widget;

import android.content.Context;
import android.util.AttributeSet;

public class HotSeatCellLayout extends AdCellLayout
{

    private CellRowLayout hotSeatView;

    public HotSeatCellLayout(Context context)
    {
        this(context, null);
    }

    public HotSeatCellLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public HotSeatCellLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initAppContainer(Context context)
    {
        hotSeatView = new CellRowLayout(context);
        // Takes countX, countY, cellWidth and cellHeight as they are when this runs; later count
        // changes depend on the superclass refresh.
        hotSeatView.setGridLayout(countX, countY, cellWidth, cellHeight);
        appContainer = hotSeatView;
        addView(hotSeatView);
    }
}
