/*
 * A dock bar holding a single-row HotSeatCellLayout whose column count comes from the layout
 * metrics. It never intercepts touches, so they all reach its cells. The cell layout is found and
 * sized in onFinishInflate; every other method except clearCells assumes that has already
 * happened.
 */
package com.lanvafen.v8launcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.lanvafen.v8launcher.R;
import com.lanvafen.v8launcher.activity.Launcher;
import com.lanvafen.v8launcher.LayoutMetrics;

import java.util.List;

public class HotSeatBar extends FrameLayout
{

    private HotSeatCellLayout cellLayout;
    private Launcher launcher;

    public HotSeatBar(Context context)
    {
        this(context, null);
    }

    public HotSeatBar(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public HotSeatBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        launcher = (Launcher) context;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // Returning false leaves every touch to the child cells, including drags that start in the
        // dock.
        return false;
    }

    public void layoutCells()
    {
        LayoutMetrics idp = launcher.getLayoutMetrics();
        // The dock is a grid of getDockAppColumns() columns and exactly one row.
        cellLayout.setCountsAndRefresh(idp.getDockAppColumns(), 1);
    }

    public void resetLayout()
    {
        cellLayout.invalidateContainer();
    }

    /**
     * Leaving edit mode: drops any slot a drag reserved in the dock and puts the cells back in
     * their places.
     */
    public void resetState()
    {
        CellGridView container = cellLayout.getAppContainer();
        container.clearOccupiedCell();
        container.updateCellBounds();
        container.animateCellsToBounds(false);
    }

    public void clearCells()
    {
        if (cellLayout != null)
        {
            // Empties the container's cell list directly; no views are removed here.
            List cellList = cellLayout.getAppContainer().getCellList();
            if (cellList != null)
            {
                cellList.clear();
            }
        }
    }

    public AdCellLayout getLayout()
    {
        return cellLayout;
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        cellLayout = (HotSeatCellLayout) findViewById(R.id.app_cell_layout);
        layoutCells();
    }
}
