package com.lanvafen.v8launcher;

import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.lanvafen.v8launcher.LaunchModel.FavoritesContent;
import com.lanvafen.v8launcher.activity.Launcher;
import com.lanvafen.v8launcher.utils.SharedPrefs;
import com.lanvafen.v8launcher.widget.AdCellLayout;
import com.lanvafen.v8launcher.widget.CellGridView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Test helper for the home-screen tests: starts the Launcher on a phone with apps, reads
 * launcher.db, and is a finger that touches the Launcher's window as a user does.
 */
public final class HomeTouch {
    private long downTime;

    /** Starts (or, on a later call, reloads) the Launcher, the location question answered. */
    public static ActivityController<Launcher> start() {
        SharedPrefs.saveBoolean(RuntimeEnvironment.getApplication(), "pref_location_dialog_show", true);
        TestHost.installApps();
        ActivityController<Launcher> controller = HomeScreen.start();
        pass(500);
        return controller;
    }

    public static CellGridView page(Launcher launcher, int index) {
        return ((AdCellLayout) launcher.getWorkSpace().getPageAt(index)).getAppContainer();
    }

    public static CellGridView dock(Launcher launcher) {
        return launcher.getHotSeat().getLayout().getAppContainer();
    }

    public static LauncherItem find(CellGridView grid, String title) {
        for (LauncherItem item : grid.getCellList()) {
            if (item instanceof AppItem && title.equals(((AppItem) item).getData().title)) {
                return item;
            }
        }
        return null;
    }

    public static List<String> titles(CellGridView grid) {
        List<String> titles = new ArrayList<>();
        for (LauncherItem item : grid.getCellList()) {
            titles.add(item instanceof FolderItem ? ((FolderItem) item).getInfo().title : ((AppItem) item).getData().title);
        }
        return titles;
    }

    /** A point of a cell's icon in window coordinates: (dx, dy) from its centre. */
    public static int[] at(LauncherItem item, int dx, int dy) {
        int[] at = new int[2];
        item.getParentView().getLocationInWindow(at);
        return new int[]{at[0] + item.getIconBounds().centerX() + dx, at[1] + item.getIconBounds().centerY() + dy};
    }

    public static int[] at(LauncherItem item) {
        return at(item, 0, 0);
    }

    public static void pass(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Waits for the model's thread to write what the main thread sent it. */
    public static void settle() {
        long end = System.currentTimeMillis() + 700;
        while (System.currentTimeMillis() < end) {
            pass(20);
        }
    }

    public void down(Launcher launcher, int[] at) {
        downTime = SystemClock.uptimeMillis();
        send(launcher, MotionEvent.ACTION_DOWN, at);
    }

    /**
     * Slides in steps of 16 ms, as a finger does; the first step comes at once. (Under Robolectric
     * an image fading in as it arrives moves the clock on by its 300 ms while the looper idles, so
     * no idle may come between a press and what must follow it sooner than a long press.)
     */
    public void move(Launcher launcher, int[] from, int[] to, int steps) {
        for (int i = 1; i <= steps; i++) {
            if (i > 1) {
                pass(16);
            }
            send(launcher, MotionEvent.ACTION_MOVE, new int[]{from[0] + (to[0] - from[0]) * i / steps, from[1] + (to[1] - from[1]) * i / steps});
        }
    }

    /** A flick: down, three moves 16 ms apart by their event times, and up. */
    public void flick(Launcher launcher, int[] from, int[] to) {
        downTime = SystemClock.uptimeMillis();
        for (int i = 0; i <= 4; i++) {
            int step = Math.min(i, 3);
            int[] at = {from[0] + (to[0] - from[0]) * step / 3, from[1] + (to[1] - from[1]) * step / 3};
            MotionEvent event = MotionEvent.obtain(downTime, downTime + 16 * step, i == 0 ? MotionEvent.ACTION_DOWN
                    : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, at[0], at[1], 0);
            launcher.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** Keeps the finger still at the point for ms. */
    public void hold(Launcher launcher, int[] at, long ms) {
        for (long t = 0; t < ms; t += 50) {
            pass(50);
            send(launcher, MotionEvent.ACTION_MOVE, at);
        }
    }

    public void up(Launcher launcher, int[] at) {
        send(launcher, MotionEvent.ACTION_UP, at);
    }

    /** Long-press at from, drag to the point, hold there for holdMs and let go. */
    public void drag(Launcher launcher, int[] from, int[] to, long holdMs) {
        down(launcher, from);
        pass(700);
        move(launcher, from, to, 10);
        hold(launcher, to, holdMs);
        up(launcher, to);
        pass(1000);
    }

    public void tap(Launcher launcher, int[] at) {
        down(launcher, at);
        up(launcher, at);
    }

    /**
     * Two taps 60 ms apart, well after any earlier tap: CellGridView times taps by the wall clock
     * (30 to 300 ms make a double tap).
     */
    public void doubleTap(Launcher launcher, int[] at) throws InterruptedException {
        Thread.sleep(350);
        tap(launcher, at);
        Thread.sleep(60);
        tap(launcher, at);
        pass(1000);
    }

    private void send(Launcher launcher, int action, int[] at) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, at[0], at[1], 0);
        launcher.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The favorites row of an item as "container/screen/cell/title", or null. */
    public static String row(int id) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(FavoritesContent.CONTENT_URI,
                null, "_id=?", new String[]{String.valueOf(id)}, null)) {
            return !c.moveToFirst() ? null : c.getInt(c.getColumnIndex("container")) + "/" + c.getInt(c.getColumnIndex("screen"))
                    + "/" + c.getInt(c.getColumnIndex("cell")) + "/" + c.getString(c.getColumnIndex("title"));
        }
    }

    /** The screen ids of workspaceScreens in rank order. */
    public static List<Integer> screens() {
        List<Integer> ids = new ArrayList<>();
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                Uri.parse("content://com.lanvafen.v8launcher.authority/workspaceScreens"), null, null, null, "screenRank")) {
            while (c.moveToNext()) {
                ids.add(c.getInt(c.getColumnIndex("_id")));
            }
        }
        return ids;
    }
}
