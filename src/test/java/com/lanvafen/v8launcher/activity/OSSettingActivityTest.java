/*
 * Drives the launcher's settings screens the way a user does and checks the effects on the running
 * home screen. Each test starts the launcher over the apps TestHost installs. openSettings finds
 * the settings tile among the workspace items and taps it. next turns each activity start that
 * Robolectric recorded into a set-up activity of the expected class, so screens are chained by
 * following real intents rather than built on their own. choose drives the single-choice screen
 * behind a Personalise row, hiddenFlag reads the favorites provider, and LabelRecorder captures
 * what a home page draws.
 */
package com.lanvafen.v8launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvafen.v8launcher.AppItem;
import com.lanvafen.v8launcher.HomeScreen;
import com.lanvafen.v8launcher.HomeTouch;
import com.lanvafen.v8launcher.LaunchModel.FavoritesContent;
import com.lanvafen.v8launcher.LauncherItem;
import com.lanvafen.v8launcher.R;
import com.lanvafen.v8launcher.TestHost;
import com.lanvafen.v8launcher.utils.SharedPrefs;
import com.lanvafen.v8launcher.widget.AdCellLayout;
import com.lanvafen.v8launcher.widget.CellGridView;
import com.lanvafen.v8launcher.widget.WorkSpace;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** The settings screens, reached from a tap on the settings tile of the home screen. */
@RunWith(RobolectricTestRunner.class)
public class OSSettingActivityTest {
    private ActivityController<Launcher> launcherController;
    private Launcher launcher;

    @Before
    public void setUp() {
        // Apps must be installed before the launcher starts, so that its pages hold their tiles,
        // the settings tile among them.
        TestHost.installApps();
        launcherController = HomeScreen.start();
        launcher = launcherController.get();
    }

    @Test
    public void fiveDockAndPageColumnsChosenInPersonaliseRelayOutTheDockAndThePages() {
        // The dock's titles before any change; after the column change the dock must list the same
        // titles in the same order.
        List<String> dock = HomeTouch.titles(HomeTouch.dock(launcher));
        ActivityController<PersonalActivity> personal = openPersonal();
        // Row 3 of Personalise sets the dock's columns. The wait needs the hot seat at five
        // columns and the workspace no longer active before the dock is compared.
        choose(personal.get(), 3, "5");
        TestHost.idleUntil(() -> launcher.getHotSeat().getLayout().getCountX() == 5 && !launcher.isWorkspaceActive());
        assertEquals(dock, HomeTouch.titles(HomeTouch.dock(launcher)));

        // Row 4 sets the columns of the app pages and saves them under page_app_column; the 4
        // given to getInt is only the fallback when nothing is saved.
        choose(personal.get(), 4, "5");

        assertEquals(5, SharedPrefs.getInt(launcher, "page_app_column", 4));
        WorkSpace workSpace = launcher.getWorkSpace();
        // Waiting on page 1 as well as on the page count ensures at least two pages exist and the
        // relayout has reached past the first one.
        TestHost.idleUntil(() -> workSpace.getPageCount() > 1 && ((AdCellLayout) workSpace.getPageAt(1)).getCountX() == 5);
        for (int i = 0; i < workSpace.getPageCount(); i++) {
            assertEquals(5, ((AdCellLayout) workSpace.getPageAt(i)).getCountX());
        }
        List<LauncherItem> tiles = ((AdCellLayout) workSpace.getPageAt(1)).getAppContainer().getCellList();
        // With five columns, tile 4 ends the first row and tile 5 starts the second, so tiles 0
        // and 4 share a top and tiles 0 and 5 share a left. This needs page 1 to hold at least six
        // tiles.
        assertEquals(tiles.get(0).getBounds().top, tiles.get(4).getBounds().top);
        assertEquals(tiles.get(0).getBounds().left, tiles.get(5).getBounds().left);
        // Pausing and resuming Personalise checks that row 4 still shows the chosen value once the
        // screen refreshes.
        personal.pause().resume();
        assertEquals("5", valueOf(personal.get(), 4));
    }

    @Test
    public void labelColourIconSizeAndLabelSizeChangeHowTilesAreDrawn() {
        LabelRecorder before = drawHomePage();
        ActivityController<PersonalActivity> personal = openPersonal();
        // The launcher stays paused while the three choices are made and is resumed before the
        // page is drawn again.
        launcherController.pause();
        // Row 2 sets the label colour; rows 0 and 1 both take the Large size, one for icons and
        // one for labels.
        choose(personal.get(), 2, "Yellow");
        choose(personal.get(), 0, "Large");
        choose(personal.get(), 1, "Large");
        launcherController.resume();

        LabelRecorder after = drawHomePage();
        // Label paint colour before the change and after Yellow; after the two Large choices both
        // the icon width and the text size must have grown.
        assertEquals(0xFFFFFFFF, before.color);
        assertEquals(0xFFFFD600, after.color);
        assertTrue(after.iconWidth > before.iconWidth);
        assertTrue(after.textSize > before.textSize);
    }

    @Test
    public void feedbackRowShowsTheNewReplyMark() {
        // The saved flag alone shows the mark on the feedback row, while other rows such as
        // Personalise keep theirs invisible.
        SharedPrefs.saveBoolean(launcher, "feedback_mark", true);
        OSSettingActivity settings = openSettings();

        assertEquals(View.VISIBLE, settings.findViewById(R.id.setting_feedback).findViewById(R.id.text_new_remind).getVisibility());
        assertEquals(View.INVISIBLE, settings.findViewById(R.id.setting_personal).findViewById(R.id.text_new_remind).getVisibility());
    }

    @Test
    public void hidingAnAppRemovesItsTileAndUnhidingBringsItBack() {
        OSSettingActivity settings = openSettings();
        settings.findViewById(R.id.setting_hide_apps).performClick();
        HideAppsActivity hideApps = next(settings, HideAppsActivity.class);
        ListView list = (ListView) hideApps.findViewById(R.id.hideappslist);
        // Rows fill in asynchronously; until then the list has no children and checkBoxOf would
        // throw.
        TestHost.idleUntil(() -> list.getChildCount() > 0);

        CheckBox notes = checkBoxOf(list, "Notes");
        // Checking the box hides the app: its tile leaves the home screen and its favorites row
        // gets is_hidden set to 1.
        notes.performClick();
        TestHost.idleUntil(() -> HomeScreen.find(launcher, "Notes") == null);
        assertEquals(1, hiddenFlag("org.example.notes"));
        // A fresh list puts the hidden app first.
        HideAppsActivity again = Robolectric.buildActivity(HideAppsActivity.class).setup().get();
        ListView list2 = (ListView) again.findViewById(R.id.hideappslist);
        TestHost.idleUntil(() -> list2.getChildCount() > 0);
        assertEquals("Notes", ((TextView) list2.getChildAt(0).findViewById(R.id.simple_imageedit_title)).getText().toString());

        // The same check box from the first list is clicked again, which clears the flag and
        // brings the tile back.
        notes.performClick();
        TestHost.idleUntil(() -> HomeScreen.find(launcher, "Notes") != null);
        assertEquals(0, hiddenFlag("org.example.notes"));
    }

    /**
     * Only rows that are currently laid out as children are searched, so an app scrolled out of
     * view is not found and the error names the missing title.
     */
    private static CheckBox checkBoxOf(ListView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = (TextView) list.getChildAt(i).findViewById(R.id.simple_imageedit_title);
            if (title.equals(label.getText().toString())) {
                return (CheckBox) list.getChildAt(i).findViewById(R.id.simple_imageedit_checked);
            }
        }
        throw new AssertionError("no row " + title);
    }

    private int hiddenFlag(String pkg) {
        // Matches any favorites row whose intent text contains the package, and try-with-resources
        // closes the cursor. If several rows match, only the first row's flag is returned; if none
        // matches, the assertion fails.
        try (Cursor c = launcher.getContentResolver().query(FavoritesContent.CONTENT_URI,
                new String[]{"is_hidden"}, "intent LIKE ?", new String[]{"%" + pkg + "%"}, null)) {
            assertTrue(c.moveToFirst());
            return c.getInt(0);
        }
    }

    /**
     * Follows the real path: tap the settings tile, tap the Personalise row, then build
     * PersonalActivity from the very intent that was started, after checking its target class.
     */
    private ActivityController<PersonalActivity> openPersonal() {
        OSSettingActivity settings = openSettings();
        settings.findViewById(R.id.setting_personal).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(PersonalActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PersonalActivity.class, intent).setup();
    }

    /** Taps a row of Personalise, then the named choice in the single-choice screen. */
    private static void choose(PersonalActivity personal, int row, String choice) {
        ((ViewGroup) personal.findViewById(R.id.personal_list)).getChildAt(row).performClick();
        SingleSelectActivity select = next(personal, SingleSelectActivity.class);
        ListView list = (ListView) select.findViewById(R.id.single_select_list);
        // Only visible rows are searched. The click must finish the select screen, and idling the
        // main looper lets Personalise receive and apply the result before the caller checks it.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = (TextView) list.getChildAt(i).findViewById(R.id.tv_select_single);
            if (choice.equals(label.getText().toString())) {
                list.getChildAt(i).performClick();
                assertTrue(select.isFinishing());
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no choice " + choice);
    }

    /**
     * Reads the value shown in a Personalise row, for example "5" after the page columns are set
     * to five.
     */
    private static String valueOf(PersonalActivity personal, int row) {
        ViewGroup rows = (ViewGroup) personal.findViewById(R.id.personal_list);
        return ((TextView) rows.getChildAt(row).findViewById(R.id.personal_value)).getText().toString();
    }

    /** What the home page draws: the colour and size of its labels and the width of its icons. */
    static class LabelRecorder extends Canvas {
        /**
         * Each draw call overwrites these fields, so they describe the last label and the last
         * icon drawn, not every tile.
         */
        int color;
        float textSize;
        int iconWidth;

        LabelRecorder() {
            // The overrides below do not call through to Canvas, so the 800 by 800 bitmap only
            // gives the canvas a backing size and nothing is painted on it.
            super(Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            color = paint.getColor();
            textSize = paint.getTextSize();
        }

        @Override
        public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
            // Only this drawBitmap overload is recorded. The destination rectangle's width is the
            // icon's drawn size, not the bitmap's own width.
            iconWidth = dst.width();
        }
    }

    /**
     * Draws the app container of page index 1, the second workspace page, straight into the
     * recorder.
     */
    private LabelRecorder drawHomePage() {
        LabelRecorder recorder = new LabelRecorder();
        ((AdCellLayout) launcher.getWorkSpace().getPageAt(1)).getAppContainer().draw(recorder);
        return recorder;
    }

    private OSSettingActivity openSettings() {
        // Scans the pages in order and taps the first app item whose intent component is
        // OSSettingActivity. Items that are not AppItem, and intents without a component, are
        // skipped.
        for (int i = 0; i < launcher.getWorkSpace().getPageCount(); i++) {
            CellGridView grid = ((AdCellLayout) launcher.getWorkSpace().getPageAt(i)).getAppContainer();
            for (LauncherItem item : grid.getCellList()) {
                Intent intent = item instanceof AppItem ? ((AppItem) item).getData().intent : null;
                if (intent != null && intent.getComponent() != null
                        && OSSettingActivity.class.getName().equals(intent.getComponent().getClassName())) {
                    Rect bounds = item.getIconBounds();
                    HomeScreen.tap(grid, bounds.centerX(), bounds.centerY());
                    return next(launcher, OSSettingActivity.class);
                }
            }
        }
        throw new AssertionError("no settings tile");
    }

    /**
     * Takes the next start recorded on the given activity, which also removes it from the shadow's
     * queue, and checks its class. It then runs the new activity through create, start and resume
     * and idles the main looper so that posted work has run.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }
}
