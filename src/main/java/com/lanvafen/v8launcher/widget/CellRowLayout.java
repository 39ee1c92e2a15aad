/*
 * Lays out cells as one horizontal row centred in the view. After each drop, slot reservation,
 * insert or remove, the overrides recompute the rectangles in cellBounds. Those rectangles serve
 * two purposes: hit testing picks the cell whose centre is nearest a touch along x, and after a
 * drop the cells animate to the new bounds.
 */
package com.lanvafen.v8launcher.widget;

import android.content.Context;
import android.graphics.Rect;

import com.lanvafen.v8launcher.LauncherItem;
import com.lanvafen.v8launcher.utils.MathUtils;

public class CellRowLayout extends CellGridView {
    public CellRowLayout(Context context) {
        super(context);
    }

    protected void dropCellAt(LauncherItem item, int pointX, int pointY) {
        super.dropCellAt(item, pointX, pointY);
        updateCellBounds();
        animateCellsToBounds(true);
    }

    /**
     * Only pointX matters; pointY is ignored. A non-empty cellBounds always yields some index,
     * because bounds 0 is always compared.
     */
    public int getCellIndexAt(int pointX, int pointY) {
        float minDistance = Float.MAX_VALUE;
        int index = -1;
        for (int i = 0; i < this.cellBounds.size(); i++) {
            Rect r = this.cellBounds.get(i);
            // Bounds that updateCellBounds never set are empty, centred at x = 0, and stand for no
            // position; only the first is kept, for a row that is still empty.
            if (i > 0 && r.isEmpty()) {
                continue;
            }
            float distance = Math.abs(pointX - r.centerX());
            if (distance < minDistance) {
                minDistance = distance;
                index = i;
            }
        }
        return MathUtils.clamp(index, -1, this.cellList.size());
    }

    public void updateCellBounds() {
        int count = this.cellList.size();
        // A reserved slot takes room like a cell, so the row widens by one while a slot is
        // reserved.
        if (this.occupiedIndex >= 0) {
            count++;
        }
        ensureBoundsCapacity(getMaxCellCount());
        // Centres the row. With a width of 720, a cellWidth of 160 and 3 cells, startX is (720 -
        // 480) / 2 = 120, so the cells span 120 to 600. If the cells are wider than the view,
        // startX is negative.
        int startX = (getWidth() - (this.cellWidth * count)) >> 1;
        for (int i = 0; i < count; i++) {
            Rect r = this.cellBounds.get(i);
            int left = this.cellWidth * i + startX;
            r.set(left, 0, this.cellWidth + left, this.cellHeight);
        }
    }

    public LauncherItem reserveSlot(int index) {
        LauncherItem item = super.reserveSlot(index);
        updateCellBounds();
        return item;
    }

    public boolean insertCellAt(LauncherItem item, int index, boolean reflash) {
        boolean result = super.insertCellAt(item, index, reflash);
        if (result) {
            updateCellBounds();
            if (reflash) {
                refreshCellBounds();
            }
        }
        return result;
    }

    public boolean removeCell(LauncherItem item) {
        boolean result = super.removeCell(item);
        if (result) {
            updateCellBounds();
        }
        return result;
    }
}
