package com.lanvafen.v8launcher;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.lanvafen.v8launcher.activity.Launcher;
import com.lanvafen.v8launcher.widget.CellGridView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Test helper for the home screen: starts the Launcher, reads its tiles and taps them. */
public final class HomeScreen {
    private HomeScreen() {
    }

    /** Starts the Launcher as the splash does and waits until the model's load is shown. */
    public static ActivityController<Launcher> start() {
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = controller.get();
        TestHost.idleUntil(() -> !launcher.isWorkspaceActive() && launcher.getWorkSpace().getPageCount() > 1);
        return controller;
    }

    /** The titles of each desktop page after the search page, then of the dock, as shown. */
    public static List<List<String>> layout(Launcher launcher) {
        List<List<String>> pages = new ArrayList<>();
        for (CellGridView grid : grids(launcher)) {
            pages.add(HomeTouch.titles(grid));
        }
        return pages;
    }

    /** The grids of each desktop page after the search page, then of the dock. */
    private static List<CellGridView> grids(Launcher launcher) {
        List<CellGridView> grids = new ArrayList<>();
        for (int i = 1; i < launcher.getWorkSpace().getPageCount(); i++) {
            grids.add(HomeTouch.page(launcher, i));
        }
        grids.add(HomeTouch.dock(launcher));
        return grids;
    }

    /** The tile with this title on a desktop page or in the dock, or null. */
    public static LauncherItem find(Launcher launcher, String title) {
        for (CellGridView grid : grids(launcher)) {
            for (LauncherItem item : grid.getCellList()) {
                if (title.equals(item.title)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * A finger's tap on the tile's icon: down and up on its grid, then the short-press delay. The
     * grid times taps by the wall clock and takes a second tap within 300 ms for a double tap, so
     * a tap waits that long first.
     */
    public static void tap(LauncherItem item) {
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        CellGridView grid = item.getParentView();
        float x = item.getIconBounds().exactCenterX();
        float y = item.getIconBounds().exactCenterY();
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
    }

    /**
     * A finger down and up at a point of the grid, 50 ms apart by their event times, then the
     * press delay; without the wait before it that tap(item) has.
     */
    public static void tap(CellGridView grid, int x, int y) {
        long time = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
