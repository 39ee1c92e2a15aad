/*
 * Checks ThemeDownloadManagerActivity, the grid of installed themes. The first test installs a
 * second theme through the list and detail screens. It then uses the grid to see the current mark,
 * apply the built-in theme, and delete the other theme along with its folder. The second test
 * binds a theme without a picture into a cell that showed one. The helpers call the grid's click
 * and long-click handling directly and idle the main looper after each call.
 */
package com.lanvafen.v8launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvafen.v8launcher.HomeScreen;
import com.lanvafen.v8launcher.R;
import com.lanvafen.v8launcher.StoragePaths;
import com.lanvafen.v8launcher.TestHost;
import com.lanvafen.v8launcher.data.ThemeInfo;
import com.lanvafen.v8launcher.data.ThemeManager;
import com.lanvafen.v8launcher.mvp.view.business.activity.ThemeListActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThemeDownloadManagerActivityTest {
    @Rule
    public final TestHost.Server server = new TestHost.Server();

    @Before
    public void setUp() {
        TestHost.installApps();
        // The launcher must be running so that applying a theme has a home screen to restyle.
        HomeScreen.start();
    }

    /**
     * Reads every adapter item, not only the laid-out cells, and returns theme ids in grid order.
     */
    private static List<String> shown(GridView grid) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            ids.add(((ThemeInfo) grid.getAdapter().getItem(i)).themeId);
        }
        return ids;
    }

    /**
     * Reads the current mark of a laid-out cell; the position is used as a child index, so that
     * cell must be on screen.
     */
    private static boolean marked(GridView grid, int position) {
        return grid.getChildAt(position).findViewById(R.id.theme_current_mark).getVisibility() == View.VISIBLE;
    }

    private static void longPress(GridView grid, int position) {
        // Calls the grid's long-click listener directly, passing the position as both the position
        // and the row id.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(position), position, position);
        ShadowLooper.idleMainLooper();
    }

    private static void tap(GridView grid, int position) {
        grid.performItemClick(grid.getChildAt(position), position, position);
        ShadowLooper.idleMainLooper();
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    @Test
    public void listsBuiltInAndNewThemeAppliesOneDeletesTheNewAndRefusesTheCurrent() {
        ThemeListActivity list = Robolectric.buildActivity(ThemeListActivity.class).setup().get();
        // Position 1 in the list is the second theme card. Its download applies the theme, and the
        // wait ends when that theme is current.
        ThemeDetailActivityTest.openTheme(list, 1).findViewById(R.id.btn_download).performClick();
        TestHost.idleUntil(() -> "forest20170302".equals(ThemeManager.getInstance().getCurrentThemeId()));

        list.findViewById(R.id.my_themes).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        ThemeDownloadManagerActivity manager = Robolectric.buildActivity(ThemeDownloadManagerActivity.class, intent).setup().get();
        GridView grid = (GridView) manager.findViewById(R.id.download_grid);
        ShadowLooper.idleMainLooper();
        // The built-in theme is listed first and the downloaded one second; the downloaded one
        // carries the current mark.
        assertEquals(List.of("default20160118", "forest20170302"), shown(grid));
        assertFalse(marked(grid, 0));
        assertEquals(true, marked(grid, 1));

        // A long press on the current theme is refused with the current_theme toast. A tap on the
        // built-in theme then gets the can_not_delete toast instead of applying it, and a back
        // press comes before the tap that does apply it.
        longPress(grid, 1);
        assertEquals(manager.getString(R.string.current_theme), toast());
        tap(grid, 0);
        assertEquals(manager.getString(R.string.can_not_delete), toast());
        manager.onBackPressed();

        // This tap applies the built-in theme, and the mark moves to cell 0.
        tap(grid, 0);
        assertEquals("default20160118", ThemeManager.getInstance().getCurrentThemeId());
        assertEquals(true, marked(grid, 0));
        assertFalse(marked(grid, 1));

        // A long press on the theme that is not current selects it, and the title counts one
        // selected.
        longPress(grid, 1);
        assertEquals(manager.getString(R.string.selected_count, 1),
                ((TextView) manager.findViewById(R.id.common_item_title)).getText().toString());
        manager.findViewById(R.id.delete).performClick();
        ShadowLooper.idleMainLooper();
        // The delete removes the theme from the grid, from ThemeManager and from disk.
        assertEquals(List.of("default20160118"), shown(grid));
        assertNull(ThemeManager.getInstance().getTheme("forest20170302"));
        assertFalse(new File(StoragePaths.getThemeDir(), "forest20170302").exists());
    }

    @Test
    public void aThemeWithoutPictureShowsNoneInARecycledCell() throws IOException {
        // The zip has no files beyond themeInfo.xml, so this theme has no preview picture.
        assertNotNull(ThemeManager.getInstance().loadTheme(ThemeDetailActivityTest.themeZip("plain20170401"), "plain20170401"));
        ThemeDownloadManagerActivity manager = Robolectric.buildActivity(ThemeDownloadManagerActivity.class).setup().get();
        GridView grid = (GridView) manager.findViewById(R.id.download_grid);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("default20160118", "plain20170401"), shown(grid));
        assertNotNull(((ImageView) grid.getChildAt(0).findViewById(R.id.theme_preview)).getDrawable());
        // Cell 0 showed the default theme's picture; binding position 1 into it as the convert
        // view must leave no drawable behind.
        View cell = grid.getAdapter().getView(1, grid.getChildAt(0), grid);
        assertNull(((ImageView) cell.findViewById(R.id.theme_preview)).getDrawable());
    }
}
