/*
 * Runs an icon drag across the workspace, hot seat and an open folder. startDrag hides the picked
 * cell and starts a grow animation, onTouchEvent and onInterceptTouch feed clamped pointer
 * positions to moveDrag, and endDrag drops the cell and animates it into its slot. While the
 * pointer rests, moveDrag either arms a delayed hover that turns the target into a folder or
 * reserves a slot under the pointer, keeping the cell pushed out of that slot in kickedOutCell.
 * Near the edges it arms a delayed page turn. All delayed work goes through one Handler, and
 * kickedOutCell must be handed back before another cell is displaced, or a RuntimeException is
 * thrown.
 */
package com.lanvafen.v8launcher;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Handler;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.view.inputmethod.InputMethodManager;

import com.lanvafen.v8launcher.activity.Launcher;
import com.lanvafen.v8launcher.data.Folder;
import com.lanvafen.v8launcher.utils.MathUtils;
import com.lanvafen.v8launcher.utils.ViewUtils;
import com.lanvafen.v8launcher.widget.AdCellLayout;
import com.lanvafen.v8launcher.widget.CellGridView;
import com.lanvafen.v8launcher.widget.FolderPagedView;
import com.lanvafen.v8launcher.widget.PagedWorkspace;
import com.lanvafen.v8launcher.widget.ScreenPagedView;

public class DragController {

    private final boolean dragEnabled = false;
	private final String className = this.getClass().getSimpleName();
    /**
     * Pointer position at ACTION_DOWN; moveDrag adds the distance from here to the touch offset to
     * place the dragged cell.
     */
    private float downX;
    private float downY;

    Launcher launcher;
    View dragView;
    LauncherItem draggedCell;
    LauncherItem hoverCell;
    /**
     * True from startDrag until endDrag; onTouchEvent ignores events and endDrag does nothing
     * while it is false.
     */
    private boolean dragging;
    /**
     * Offset of the touch inside the dragged cell, given to startDrag; it keeps the cell at the
     * same spot under the finger.
     */
    private int offsetX;
    private int offsetY;
    LauncherItem targetCell;
    CellGridView targetContainer;
    /**
     * Width of the strip along the left and right edges where a held pointer turns the workspace
     * page.
     */
    private int edgeWidth;

    Handler handler;

    final HoverRunnable hoverRunnable;

    /**
     * Last pointer position passed to moveDrag; onDrop uses it to choose between the hot seat and
     * the page.
     */
    int[] lastPosition = new int[2];
    /**
     * Path length of the pointer since startDrag, truncated to an int on each add; checkAutoScroll
     * uses it to choose the page turn delay.
     */
    int totalMoveDistance = 0;

    private final PageTurnRunnable pageScrollRunnable;

    /**
     * 0 when no page turn is pending, 1 once pageScrollRunnable has been posted; checkAutoScroll
     * posts only from 0, so a held edge turns at most one page per arming.
     */
    int scrollState;

    /**
     * Reused for every clampToVisible result, so the returned array is overwritten by the next
     * call.
     */
    private int[] visiblePoint = new int[2];
    private Rect visibleRect = new Rect();

    int hoverTime = 0;
    float scale = 1; // scale of the dragged view
    private IBinder windowToken;
    private InputMethodManager inputMethodManager;

    /**
     * Cell pushed out of the slot reserved for the dragged cell; at most one is held, and it goes
     * back through appendCell, addItem or pushCellsFromPage before being cleared.
     */
    LauncherItem kickedOutCell;
    private final Interpolator kickBackInterpolator
            = new EaseOutQuartInterpolator();

    /**
     * True while the drop animation runs; kickOutCell does nothing and onInterceptTouch claims
     * every event until KickBackEndListener clears it.
     */
    boolean animating = false;

    private final Rect cellBounds = new Rect();

	private final Interpolator overshootInterpolator;

    final FolderCloseRunnable folderCloseRunnable;

    private final ValueAnimator.AnimatorUpdateListener scaleUpdateListener;

    private ValueAnimator scaleAnimator;
    private ValueAnimator kickBackAnimator;

    /**
     * The helper runnables, interpolator and listener get this controller, so they must be built
     * before any drag starts.
     */
    public DragController(Launcher launcher) {
        pageScrollRunnable = new PageTurnRunnable(this);
        hoverRunnable = new HoverRunnable(this);
        folderCloseRunnable = new FolderCloseRunnable(this);
        overshootInterpolator = new DropOvershootInterpolator(this);
        scaleUpdateListener = new ScaleUpdateListener(this);

        Resources resources = launcher.getResources();
        this.launcher = launcher;
        edgeWidth = resources.getDimensionPixelSize(R.dimen.drag_margin_killed_zone);
        handler = new Handler();
    }

    /**
     * Moves the cell with the finger, then hovers, reserves a slot or turns a page. Hover and slot
     * reservation run only when the pointer moved at most 1 px along one axis since the last
     * event; otherwise the hover and any pending folder close are cancelled.
     */
    private void moveDrag(int x, int y) {
        int deltaX = (int) (x - downX);
        int deltaY = (int) (y - downY);

        if (draggedCell != null) {
            draggedCell.setOffset(deltaX + offsetX, deltaY + offsetY);
        }
        dragView.invalidate();

        // Example: a step from (10, 10) to (13, 14) adds 5.
        totalMoveDistance += Math.hypot(lastPosition[0] - x, lastPosition[1] - y);
        boolean distanceBigEnough =  Math.abs(x - lastPosition[0]) > 1
                && Math.abs(y - lastPosition[1]) > 1;

		lastPosition[0] = x;
		lastPosition[1] = y;

        // While the folder layer opens or closes, the cell still follows the finger but nothing is
        // reserved, hovered or scrolled.
        if (launcher.getFolderLayer().isAnimating()) {
            return;
        }
        if (distanceBigEnough) {
			clearHover();
			cancelFolderClose();
		} else {
            if(!updateHoverTarget(x, y)) {
                kickOutCell(x, y);
            }
        }
        checkAutoScroll(x, y);
    }

    /**
     * Called when a hover lasts long enough. If the hovered item is a folder it is opened and a
     * slot is reserved at the end of its page; otherwise the hovered app is replaced in place by a
     * new folder holding it, and that folder is opened. The folder layer must be closed on entry.
     */
    private void dropIntoFolder(LauncherItem droppedItem) {
        if (droppedItem == null) {
            throw new NullPointerException();
        }
        if (launcher.getFolderLayer().isOpen()) {
            throw new IllegalArgumentException("folder layer" +
                    " must not be visible");
        }

        CellGridView currentContainer =
                getTargetLayout().getAppContainer();
        CellGridView hotSeat =
                launcher.getHotSeat().getLayout().getAppContainer();

        // we are hovering on a normal cell and drop happens
        currentContainer.clearOccupiedCell();
        hotSeat.clearOccupiedCell();

        // add the kicked out cell back
        if (kickedOutCell != null) {
            // kicked out cell will added to the current page
            // because there is a slot reserved on it
            if (!getTargetLayout().getAppContainer()
                    .appendCell(kickedOutCell)) {
                throw new RuntimeException("mKickedOutCell was not added!");
            } else {
                kickedOutCell = null;
            }
        }

        // Both grids lost their reservation above, so their cells slide back to their normal
        // bounds.
        currentContainer.animateCellsToBounds(true);
        hotSeat.animateCellsToBounds(true);

        if (droppedItem.isWidget()) {
            FolderItem widgetCell = (FolderItem) droppedItem;
            launcher.showFolderPopup(
                    widgetCell.getParentView(), widgetCell);
            CellGridView targetContainer =
                    getTargetLayout().getAppContainer();
            // Reserves the append slot, capped at the last index; with 20 max and 20 cells the
            // slot is 19 and the cell in it becomes kickedOutCell.
            kickedOutCell = targetContainer.reserveSlot(
                    Math.min(targetContainer.getMaxCellCount() - 1,
                            targetContainer.getCellCount()));
            targetContainer.invalidate();
        } else {
            // hovering above an LauncherItem, form a folder
            AppItem targetApp = (AppItem) hoverCell;
            // The new folder starts with only the hovered app; the dragged cell is added when it
            // is dropped inside the open folder.
            Folder folderInfo = new Folder();
            folderInfo.title = launcher.getResources()
                    .getString(R.string.default_folder_name);
            folderInfo.addItem(targetApp.getData());
            FolderItem newFolderCell =
                    new FolderItem(launcher, folderInfo);
            CellGridView appContainer =
                    hoverCell.getParentView();
            if (appContainer == null) {
                throw new NullPointerException(
                        "appContainer must not be null!");
            }
            // Index is taken before removal so the folder takes the exact place of the app.
            int targetIndex = appContainer.getCellList()
                    .indexOf(hoverCell);
            appContainer.removeCell(hoverCell);
            appContainer.replaceCellAt(
                    newFolderCell, targetIndex, false);

            // store references
            targetCell = hoverCell;
            targetContainer = appContainer;
            launcher.showFolderPopup(appContainer, newFolderCell);
        }
    }

    /**
     * Inserts pushedCell on page pageIdx and carries each overflow cell that addCell returns on to
     * the next page, until nothing is left. Example: a full page 2 hands its overflow to page 3.
     * Running past the last page throws.
     */
    private void pushCellsFromPage(LauncherItem pushedCell,
                                   ScreenPagedView pagedView, int pageIdx) {
        if (pushedCell == null) {
            // nothing to push
            return;
        }
        LauncherItem remainedCell = pushedCell;
        while (remainedCell != null) {
            if (pageIdx >= pagedView.getPageCount()) {
                throw new RuntimeException("There is no more page to insert cell ");
            }
            AdCellLayout layout =
                    (AdCellLayout) pagedView.getPageAt(pageIdx);
            CellGridView cellContainer =
                    layout.getAppContainer();
            remainedCell = cellContainer
                    .addCell(remainedCell, false);
            pageIdx++;
        }
    }

    /**
     * For HoverRunnable: the hover over hoverCell lasted long enough to drop into it.
     */
    static void onHoverTimeout(DragController controller, LauncherItem hoverCell) {
        controller.dropIntoFolder(hoverCell);
    }

    /**
     * For PageTurnRunnable: carries the reserved slot and the kicked out cell from page fromIdx to
     * page toIdx before the pager turns.
     */
    static void onPageSwitch(DragController controller, ScreenPagedView pagedView, int fromIdx, int toIdx) {
        controller.moveKickedCell(pagedView, fromIdx, toIdx);
    }

    /**
     * Called before the pager turns: the reservation on the old page is released, the cell it
     * pushed out goes back there, and a new slot is reserved at the end of the new page, capped at
     * its last index, with its displaced cell kept in kickedOutCell.
     */
    private void moveKickedCell(ScreenPagedView pagedView, int fromIdx, int toIdx) {
        AdCellLayout fromLayout =
                (AdCellLayout) pagedView.getPageAt(fromIdx);
        AdCellLayout toLayout =
                (AdCellLayout) pagedView.getPageAt(toIdx);
        CellGridView fromContainer =
                fromLayout.getAppContainer();
        CellGridView toContainer =
                toLayout.getAppContainer();
        int targetIndex = toContainer.getCellCount();
        targetIndex = Math.min(
                toContainer.getMaxCellCount() - 1, targetIndex);

        // The reservation must be cleared first so appendCell has room for the cell pushed out
        // earlier.
        fromContainer.clearOccupiedCell();

        if (kickedOutCell != null) {
            // kicked out cell will added to the current page
            // because there is a slot reserved on it
            if (!fromContainer.appendCell(kickedOutCell)) {
                throw new RuntimeException("mKickedOutCell was not added!");
            } else {
                kickedOutCell = null;
            }
        }

        kickedOutCell = toContainer.reserveSlot(targetIndex);
        fromContainer.animateCellsToBounds(false);
        toContainer.animateCellsToBounds(false);
    }

    /**
     * Puts the dragged cell into the grid's reserved slot and starts a 500 ms animation from where
     * it is drawn to the slot. Returns false, doing nothing, when the grid has no reserved slot;
     * callers reserve one first and treat false as an error.
     */
    private boolean returnCellToOrigin(AdCellLayout layout) {
        boolean result = false;
        // drop cell
        CellGridView appContainer = layout.getAppContainer();
        int targetIndex = appContainer.getOccupiedCellIndex();
        if (targetIndex >= 0) {
            int oldX = draggedCell.getOffsetX();
            int oldY = draggedCell.getOffsetY();

            // After this the cell's base bounds are the slot's bounds, so the old offset must be
            // re-expressed relative to them.
            appContainer.placeCellInSlot(draggedCell);

            Rect baseBounds = draggedCell.getBaseBounds();
            int[] dragViewPos = {baseBounds.left, baseBounds.top};

            ViewUtils.convertPointToAncestor(appContainer,
                    dragView, dragViewPos, true);

            int[] originPos = {0, 0};

            ViewUtils.convertPointToAncestor(appContainer,
                    dragView, originPos, true);

            // Subtracts the slot's position in drag view coordinates from the old offset so the
            // cell stays where it is drawn; the animation then shrinks this offset to zero.
            int x = oldX - dragViewPos[0];
            int y = oldY - dragViewPos[1];

            draggedCell.setOffset(x, y);

            // Drops the grow effect at once; the drop animation runs at normal size.
            scale = 1;

            // Cancelling also runs the old animator's end listener, which shows the current cell
            // at its slot.
            if (kickBackAnimator != null) {
                kickBackAnimator.cancel();
                kickBackAnimator = null;
            }

            kickBackAnimator = ValueAnimator.ofFloat(0, 1);
            kickBackAnimator.setDuration(500);

            kickBackAnimator.setInterpolator(kickBackInterpolator);
            kickBackAnimator.addUpdateListener(
                    new KickBackUpdateListener(this, x, originPos, y)
            );

            kickBackAnimator.addListener(new KickBackEndListener(this));
            // Set before start so kickOutCell and onInterceptTouch see the animation from its
            // first frame.
            animating = true;
            kickBackAnimator.start();
            dragView.invalidate();
            result = true;
        }
        return result;
    }

    /**
     * Clamps to the drag layer's visible rect, right and bottom exclusive. Example: with a rect
     * 0..1080 wide, x = 1200 becomes 1079.
     */
    private int[] clampToVisible(float rawX, float rawY) {
        launcher.getDragLayer().getLocalVisibleRect(visibleRect);
        visiblePoint[0] = MathUtils.clamp(
                (int) rawX, visibleRect.left, visibleRect.right - 1);
        visiblePoint[1] = MathUtils.clamp(
                (int) rawY, visibleRect.top, visibleRect.bottom - 1);
        return visiblePoint;
    }

    /**
     * Returns true only when the point lies over a cell's icon, with the icon narrowed by 10% on
     * each side. Widgets never hover. With a folder open this never returns true; it only posts or
     * cancels folderCloseRunnable, depending on whether y lies within the folder pager's height.
     */
    private boolean updateHoverTarget(int x, int y) {
        boolean isInFolder = launcher.getFolderLayer().isOpen();
        // The hot seat is taken to be everything with y greater than the top of the workspace
        // bounds; it never applies while a folder is open.
        boolean isInHotSeat = !isInFolder &&
                y > launcher.getLayoutMetrics().getWorkspaceBounds().top;
        AdCellLayout currentLayout = getTargetLayout();

        int[] location = new int[2];

        boolean updated = false;
        if (draggedCell.isWidget()) {
            // do not hover on widgets
        } else if (isInFolder) {
            FolderPagedView pagedView =
                    launcher.getFolderLayer().getFolderPagedView();
            location[0] = pagedView.getLeft();
            location[1] = pagedView.getTop();
            ViewUtils.convertPointToAncestor(
                    pagedView, dragView, location, true);
            // Inside the folder pager's height any pending close is cancelled; outside it a close
            // is armed for 500 ms, and repeated posts are not removed first.
            if (y >= location[1] && y <= location[1] +
                    pagedView.getHeight()) {
                cancelFolderClose();
            } else {
                // hovering outside the current folder
                handler.postDelayed(folderCloseRunnable, 500);
            }
        } else {
            int targetCount;
            CellGridView targetGrid;
            if (isInHotSeat) {
                // hovering at the hotseat
                targetGrid = launcher.getHotSeat().
                        getLayout().getAppContainer();
            } else {
                targetGrid = currentLayout.getAppContainer();
            }
            // Only the first cell whose icon bounds contain the point is tested; the loop stops
            // there even when the narrowed area misses.
            targetCount = targetGrid.getCellList().size();

            // check targets
            for (int i = 0; i < targetCount; i++) {
                final LauncherItem hoverTarget =
                        targetGrid.getCellList().get(i);

                Rect targetRect = hoverTarget.getIconBounds();
                location[0] = targetRect.left;
                location[1] = targetRect.top;
                // inset the hover target
                int hitMargin = (int)(targetRect.width() * 0.1f);

                ViewUtils.convertPointToAncestor(
                        targetGrid, dragView, location, true);

                cellBounds.set(location[0], location[1],
                        location[0] + targetRect.width(),
                        location[1] + targetRect.height());

                if (cellBounds.contains(x, y)) {
                    // shrink the hit area horizontally
                    cellBounds.inset(hitMargin, 0);
                    if (cellBounds.contains(x, y)) {
                        updated = true;

                        // Re-entering the same cell keeps its running timer; only a new target
                        // restarts the 200 ms delay.
                        if (hoverCell != hoverTarget) {
                            // clear hover state
                            clearHover();

                            hoverTime = 0;
                            hoverCell = hoverTarget;
                            // show press state
                            hoverCell.setPressed(true);
                            hoverCell.setSelected(false);

                            handler.postDelayed(hoverRunnable, 200);
                        }
                    }
                    break;
                }
            }
        }

        // Any miss clears the hover, so a resting pointer between icons removes the pressed state.
        if (!updated) {
            clearHover();
        }
        return updated;
    }

    /**
     * Reserves the slot under the pointer in the current page, or in the hot seat when the pointer
     * is there and the hot seat has room. The displaced cell becomes kickedOutCell, and holding a
     * second one throws.
     */
    private void kickOutCell(int x, int y) {
        ScreenPagedView pagedView = getActivePagedView();
        // Reserving during a page turn would target the page being left.
        if (pagedView.isScrolling()) {
            // is scrolling, do not kick out cell
            return;
        }

        boolean isInHotSeat = !launcher.getFolderLayer().isOpen() &&
                y > launcher.getLayoutMetrics().getWorkspaceBounds().top;

        AdCellLayout hotSeat = launcher.getHotSeat().getLayout();
        AdCellLayout targetLayout =
                (AdCellLayout) pagedView.getPageAt(
                        pagedView.getCurrentPage());
        CellGridView targetContainer;
        if (isInHotSeat) {
            targetContainer = hotSeat.getAppContainer();
        } else {
            targetContainer = targetLayout.getAppContainer();
        }

        int[] location = {x, y};
        // getCellIndexAt needs coordinates local to the chosen grid.
        ViewUtils.convertPointToDescendant(
                targetContainer, dragView, location);

        if (!isInHotSeat ||
                hotSeat.getAppContainer().getCellCount()
                        < hotSeat.getAppContainer().getMaxCellCount()) {
            // Skipped while the grid's cells or the drop animation still move, so slots are not
            // reshuffled mid-animation.
            if (!targetContainer.isAnimating() && !animating) {
                int index = targetContainer.getCellIndexAt(location[0], location[1]);
                int maxCellCount = targetContainer.getMaxCellCount();
                // A miss or a point past the last cell maps to the append position. Example: 5
                // cells, 20 max and a result of -1 give index 5; with 20 cells the cap gives 19.
                if (index < 0 || index > targetContainer.getCellCount()) {
                    index = targetContainer.getCellCount();
                }
                index = Math.min(index, maxCellCount - 1);
                LauncherItem kickedOutItem =
                        targetContainer.reserveSlot(index);
                if (kickedOutItem != null) {
                    if (kickedOutCell != null) {
                        throw new RuntimeException("There already has been a kicked out cell");
                    } else {
                        kickedOutCell = kickedOutItem;
                    }
                }

                // if this happens outside the hot seat then the hot seat's
                // reserved slot should be cleared
                if (!isInHotSeat) {
                    hotSeat.getAppContainer().clearOccupiedCell();
                    hotSeat.getAppContainer().updateCellBounds();
                }
                // Both grids animate so a reservation moved from one to the other shows on each.
                hotSeat.getAppContainer().animateCellsToBounds(true);
                targetLayout.getAppContainer().animateCellsToBounds(true);
            }
        }
    }

    /**
     * Arms a page turn when the pointer rests at an edge: the folder pager's padded edges when a
     * folder is open, otherwise the outer edgeWidth strips of the drag view above the hot seat. A
     * pointer that has moved less than the window touch slop since startDrag waits 900 ms instead
     * of 500 ms.
     */
    final void checkAutoScroll(int x, int y) {
        // detect hovering on the side of the screen
        int touchSlop = ViewConfiguration.get(launcher).getScaledWindowTouchSlop();
        int delay = totalMoveDistance < touchSlop ? 900 : 500;

        // 0 scrolls left, 1 scrolls right
        int scrollType = -1;
        int[] location = new int[2];
        if (launcher.getFolderLayer().isOpen()) {
            FolderPagedView folderPagedView =
                    launcher.getFolderLayer().getFolderPagedView();
            location[0] = folderPagedView.getLeft();
            location[1] = folderPagedView.getTop();
            ViewUtils.convertPointToAncestor(
                    folderPagedView, dragView, location,false);

            int minX = location[0] + folderPagedView.getPaddingLeft();
            int maxX = location[0] + folderPagedView.getWidth()
                    - folderPagedView.getPaddingRight();

            if (x <= minX) {
                scrollType = 0;
            } else if (x >= maxX) {
                scrollType = 1;
            }
        } else {
            boolean inHotSeat =
                    y > launcher.getLayoutMetrics().getWorkspaceBounds().top;
            if (!inHotSeat) {
                if (x <= edgeWidth) {
                    scrollType = 0;
                } else if (x >= dragView.getWidth() - edgeWidth) {
                    scrollType = 1;
                }
            }
        }

        // A new direction is set only from the idle state, so an armed turn keeps its first
        // direction until stopPageScroll resets it.
        if (scrollType == 0) {
            if (scrollState == 0) {
                scrollState = 1;
                pageScrollRunnable.setDirection(0);
                handler.postDelayed(pageScrollRunnable, delay);
            }
        } else if (scrollType == 1) {
            if (scrollState == 0) {
                scrollState = 1;
                pageScrollRunnable.setDirection(1);
                handler.postDelayed(pageScrollRunnable, delay);
            }
        } else {
            // Leaving the edge cancels the armed turn and lets the next edge visit arm again.
            stopPageScroll();
        }
    }

	/**
	 * The open folder's pager when the folder layer is open, otherwise the workspace.
	 */
	final ScreenPagedView getActivePagedView() {
        return launcher.getFolderLayer().isOpen() ?
                launcher.getFolderLayer().getFolderPagedView():
                launcher.getWorkSpace();
    }

    /**
     * Drops onto the hot seat. With no reservation there, a slot is reserved at the pointer when
     * the hot seat has room; failing that the cell falls back to a slot at the end of the current
     * page. A displaced cell then goes onto the current page if it has room, else onto the pages
     * after it.
     */
    private void dropCell(int x, int y) {
        boolean result = false;
        AdCellLayout hotSeatLayout =
                launcher.getHotSeat().getLayout();
        CellGridView hotSeat = hotSeatLayout.getAppContainer();
        if (hotSeat.getOccupiedCellIndex() == -1) {
            int targetIndex;
            boolean reservedInHotSeat;
            // getCellIndexAt expects coordinates local to the hot seat.
            int[] location = {x, y};
            ViewUtils.convertPointToDescendant(hotSeat, dragView, location);
            // Reservation needs both free room and a cell index under the pointer; a full hot seat
            // or a point between cells falls back to the page.
            if (hotSeat.getCellCount() < hotSeat.getMaxCellCount() &&
                    (targetIndex = hotSeat.getCellIndexAt(location[0], location[1])) != -1) {
                // there is room for the dropped cell
                hotSeat.reserveSlot(targetIndex);
                result = returnCellToOrigin(hotSeatLayout);
                reservedInHotSeat = true;
            } else {
                reservedInHotSeat = false;
            }
            if (!reservedInHotSeat) {
                // fall back to the current page
                AdCellLayout targetLayout = getTargetLayout();
                CellGridView targetGrid = targetLayout.getAppContainer();
                // allocate a slot for the dropped cell, unless the page holds one already (with the
                // cell it kicked out)
                int slotIndex = targetGrid.getOccupiedCellIndex();
                if (slotIndex == -1) {
                    if (kickedOutCell != null) {
                        throw new RuntimeException("mKickedOutCell is not null!");
                    }
                    slotIndex = Math.min(targetGrid.getCellCount(),
                            targetGrid.getMaxCellCount() - 1);
                    kickedOutCell = targetGrid.reserveSlot(slotIndex);
                }
                result = returnCellToOrigin(targetLayout);
            }
        } else {
            // The hot seat already holds a reservation from kickOutCell, so the cell goes there.
            result = returnCellToOrigin(hotSeatLayout);
        }

        // Every branch above reserves a slot first, so a false result means the grids are out of
        // step.
        if (!result) {
            throw new RuntimeException("cell not dropped");
        }
        hotSeat.animateCellsToBounds(true);

        ScreenPagedView activePagedView = getActivePagedView();
        AdCellLayout currentLayout = getTargetLayout();
        CellGridView targetGrid = currentLayout.getAppContainer();
        // The page's reservation is released so its count and cell positions reflect the drop
        // before the displaced cell is placed.
        targetGrid.clearOccupiedCell();

        if (kickedOutCell != null) {
            if (targetGrid.getCellCount() < targetGrid.getMaxCellCount()) {
                currentLayout.addItem(kickedOutCell);
            } else {
                // Pushing starts after the target page, so a full page hands its displaced cell to
                // the following pages.
                pushCellsFromPage(kickedOutCell,
                        activePagedView, activePagedView.getNextPage() + 1);
            }
            kickedOutCell = null;
        }
        currentLayout.getAppContainer().animateCellsToBounds(true);
    }

    /**
     * Scales the dragged cell over 600 ms through the overshoot interpolator; scale stays 1 for
     * the first half, then rises to about 1.2.
     */
    private void startScaleAnimation() {
        scaleAnimator = ValueAnimator.ofFloat(0, 1);
        scaleAnimator.addUpdateListener(scaleUpdateListener);
        scaleAnimator.setInterpolator(overshootInterpolator);
        scaleAnimator.setDuration(600);
        scaleAnimator.start();
    }

    private void cancelScaleAnimation() {
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
            scaleAnimator = null;
        }
    }

    /**
     * Drops inside the folder whenever it is open; otherwise the last pointer y chooses between
     * the hot seat and the page.
     */
    private void onDrop() {
        cancelScaleAnimation();
        if (draggedCell != null) {
            if (launcher.getFolderLayer().isOpen()) {
                dropOnPage();
            } else {
                if (lastPosition[1] > launcher.getLayoutMetrics().getWorkspaceBounds().top) {
                    // drop something at the hot seat
                    dropCell(lastPosition[0], lastPosition[1]);
                } else {
                    dropOnPage();
                }
            }
            dragView.invalidate();
        }
    }

    /**
     * Drops the cell into the target page's reservation, or reserves the append slot, capped at
     * the last index, if there is none. Any displaced cell is pushed onto later pages, empty pages
     * are removed, and an extra page is shown when the last page is full. A drop inside a folder
     * then saves and closes it.
     */
    private void dropOnPage() {
        // drop cell on a page
        AdCellLayout currentLayout = getTargetLayout();
        ScreenPagedView activePagedView = getActivePagedView();
        CellGridView grid = currentLayout.getAppContainer();
        int targetIndex = grid.getOccupiedCellIndex();
        final boolean isInFolder = launcher.getFolderLayer().isOpen();

        // With no reservation the page must not hold a displaced cell, since that cell belongs to
        // a reservation.
        if (targetIndex < 0) {
            targetIndex =  Math.min(grid.getCellCount(),
                    grid.getMaxCellCount() - 1);
            if (kickedOutCell != null) {
                throw new RuntimeException("mKickedOutCell is not null!");
            } else {
                kickedOutCell = grid.reserveSlot(targetIndex);
            }
        }
        boolean result = returnCellToOrigin(currentLayout);
        if (!result) {
            throw new RuntimeException("cell is not dropped");
        }

        if (kickedOutCell != null) {
            pushCellsFromPage(kickedOutCell,
                    activePagedView, activePagedView.getNextPage() + 1);
            kickedOutCell = null;
        }
        // remove empty screen
        activePagedView.removeEmptyScreens();
        // Empty pages are removed before the last page is checked, so the extra page is judged
        // against the pages that remain.
        activePagedView.replaceExtraScreen();

        // check if there is a need to add extra screen
        AdCellLayout lastScreenLayout = (AdCellLayout)
                activePagedView.getPageAt(
                        activePagedView.getPageCount() - 1);
        if (lastScreenLayout.getAppContainer().getCellCount() >=
                lastScreenLayout.getAppContainer().getMaxCellCount()) {
            activePagedView.showExtraScreen();
        }

        if (isInFolder) {
            // close the folder popup
            if (launcher.getFolderLayer().isAnimating()) {
                // If the folder layer's animated value is still under 0.3, the drop animation is
                // cancelled, which through its end listener shows the cell at its slot at once.
                if (launcher.getFolderLayer().getAnimatedValue() < 0.3f){
                    // cancel kicking back animation
                    if (kickBackAnimator != null) {
                        kickBackAnimator.cancel();
                        kickBackAnimator = null;
                    }
                }
            }
            // The folder's children are stored now, with the drop in them; closing does not
            // store them.
            launcher.getFolderLayer().saveFolderContents();
            launcher.getFolderLayer().close();

            PagedWorkspace workspace = launcher.getWorkSpace();
            AdCellLayout activeLayout =
                    (AdCellLayout) workspace.getPageAt(
                            workspace.getCurrentPage());
            // The workspace page may still hold the slot reserved when the folder was opened;
            // clearing it lets its cells close up.
            activeLayout.getAppContainer().clearOccupiedCell();

            // animate the cells back in the page
            activeLayout.getAppContainer().animateCellsToBounds(false);
        }

        // we do not animate cells in hot seat unless we drop the cell
        // in the hot seat
        AdCellLayout hotSeatLayout = launcher.getHotSeat().getLayout();
        hotSeatLayout.getAppContainer().clearOccupiedCell();
        hotSeatLayout.getAppContainer().updateCellBounds();
        // Hot seat cells animate only when the drop happened outside a folder.
        hotSeatLayout.getAppContainer().animateCellsToBounds(!isInFolder);
    }

	/**
	 * Uses getNextPage rather than getCurrentPage, so drops and folder creation act on the page
	 * the pager reports as next.
	 */
	final AdCellLayout getTargetLayout() {
        ScreenPagedView activePagedView = getActivePagedView();
        return (AdCellLayout) activePagedView
                .getPageAt(activePagedView.getNextPage());
    }

    private void stopPageScroll() {
        handler.removeCallbacks(pageScrollRunnable);
        // Only the pending state resets; removing the callback covers the rest.
        if (scrollState == 1) {
            scrollState = 0;
        }
    }

    /**
     * Cancels the pending hover timeout and un-presses the hovered cell; safe to call with no
     * hover.
     */
    private void clearHover() {
        handler.removeCallbacks(hoverRunnable);
        if (hoverCell != null) {
            hoverCell.setPressed(false);
            hoverCell.invalidateView();
            hoverCell = null;
        }
    }

    private void cancelFolderClose() {
        handler.removeCallbacks(folderCloseRunnable);
    }

    public void setWindowToken(IBinder token) {
        windowToken = token;
    }

    public void setDragView(View dragView) {
        this.dragView = dragView;
    }

    /**
     * Starts a drag of dragCell, hiding the soft keyboard and the cell's own view while the drag
     * view draws it. offset is the touch point inside the cell. A null cell leaves the controller
     * idle.
     */
    public void startDrag(LauncherItem dragCell, final int[] offset) {

        if (dragCell != null) {
            if (inputMethodManager == null) {
                inputMethodManager = (InputMethodManager)
                        launcher.getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
            hoverCell = targetCell = null;
            targetContainer = null;
            draggedCell = dragCell;
            scale = 1;
            totalMoveDistance = 0;
            draggedCell.setVisible(false);
            cancelScaleAnimation();
            startScaleAnimation();

            Rect bounds = draggedCell.getBounds();
            int width = bounds.width();
            int height = bounds.height();
            offsetX = offset[0];
            offsetY = offset[1];

            // Base bounds start at the origin, so the offset alone positions the cell in drag view
            // coordinates.
            draggedCell.getBaseBounds().set(0, 0, width, height);
            draggedCell.setOffset(offsetX, offsetY);

            dragging = true;

            dragView.invalidate();
        }
    }

    public boolean isDragging() {
        return dragging;
    }

    /**
     * Handles events only while dragging, returning true for each; positions are clamped into the
     * drag layer before use.
     */
    public boolean onTouchEvent(MotionEvent event) {
        boolean handledEvent = false;
        if (dragging) {
            handledEvent = true;
            int action = event.getAction();
            float rawX = event.getX();
            float rawY = event.getY();
            // The shared clamp array is copied out at once because later calls overwrite it.
            int[] clampPoint = clampToVisible(rawX, rawY);
            rawX = clampPoint[0];
            rawY = clampPoint[1];
            switch (action) {
                case MotionEvent.ACTION_DOWN:

                    downX = rawX;
                    downY = rawY;

                    // A touch that starts at an edge arms a 500 ms page turn right away; the
                    // moveDrag call below then does not rearm it.
                    if (downX < edgeWidth ||
                            downX > (dragView.getWidth() - edgeWidth)) {
                        scrollState = 1;
                        handler.postDelayed(pageScrollRunnable, 500);
                    } else {
                        scrollState = 0;
                    }

                    moveDrag((int) rawX, (int) rawY);
                    break;
                case MotionEvent.ACTION_MOVE:
                    moveDrag((int) rawX, (int) rawY);
                    break;
                // The final position is applied before the drop so onDrop sees the release point.
                case MotionEvent.ACTION_UP:
                    moveDrag((int) rawX, (int) rawY);
					clearHover();
                    handler.removeCallbacks(pageScrollRunnable);
                    endDrag();
                    break;
                // Cancel ends the drag without the final move, so the drop uses the last moved
                // position.
                case MotionEvent.ACTION_CANCEL:
                    handler.removeCallbacks(pageScrollRunnable);
                    endDrag();
            }
        }
        return handledEvent;
    }

    /**
     * Drops the cell and resets hover, page turn and folder state; draggedCell stays set until the
     * drop animation's end listener clears it. A second call does nothing.
     */
    public void endDrag() {
        if (dragging) {
            onDrop();

            cancelFolderClose();
            clearHover();
			stopPageScroll();

            hoverCell = null;
            targetCell = null;
            targetContainer = null;

            dragging = false;
        }
    }

    /**
     * Claims the touch stream while a drag or the drop animation is active. Up and cancel end any
     * drag and return false.
     */
    public boolean onInterceptTouch(MotionEvent event) {
        boolean result = false;
        switch (event.getAction()) {
            // Recording the down point here lets moveDrag measure from it when a drag is then
            // claimed.
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // fall through
            default:
                result = dragging && draggedCell != null;
                // Events are swallowed during the drop animation so no new drag or tap starts
                // mid-animation.
                if (animating) result = true;
                break;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                break;
            case MotionEvent.ACTION_UP:
                endDrag();
                break;
        }
        return result;
    }

    public LauncherItem getDraggedCell() {
        return draggedCell;
    }

    public float getScale() {
        return scale;
    }

}
