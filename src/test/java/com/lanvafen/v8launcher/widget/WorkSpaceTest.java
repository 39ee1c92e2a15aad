package com.lanvafen.v8launcher.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanvafen.v8launcher.HomeTouch;
import com.lanvafen.v8launcher.LauncherItem;
import com.lanvafen.v8launcher.R;
import com.lanvafen.v8launcher.TestHost;
import com.lanvafen.v8launcher.activity.Launcher;
import com.lanvafen.v8launcher.utils.SharedPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/** Pages: swiping, the page indicator, the transition effects and the rules of the grid. */
@RunWith(RobolectricTestRunner.class)
public class WorkSpaceTest {
    private final HomeTouch finger = new HomeTouch();
    @Rule
    public final TestHost.Server server = new TestHost.Server();

    @Test
    public void swipeTurnsThePageAndTheIndicatorFollows() {
        Launcher launcher = HomeTouch.start().get();
        WorkSpace workSpace = launcher.getWorkSpace();
        assertEquals(1, workSpace.getCurrentPage());
        assertEquals(1, activeMarker(launcher, R.drawable.page_divider_left_selected));

        // A slow short drag over an icon: past the touch slop the pages take the gesture, so no
        // long press starts, and they snap back.
        int[] from = HomeTouch.at(HomeTouch.page(launcher, 1).getCellList().get(0));
        int[] slop = {from[0] + 40, from[1]};
        int[] to = {from[0] + 60, from[1]};
        finger.down(launcher, from);
        finger.move(launcher, from, slop, 1);
        finger.move(launcher, slop, to, 50);
        finger.up(launcher, to);
        HomeTouch.pass(1000);
        assertEquals(1, workSpace.getCurrentPage());
        assertFalse(workSpace.isEditing());

        // The same distance flung turns the page.
        finger.flick(launcher, from, to);
        HomeTouch.pass(1000);
        assertEquals(0, workSpace.getCurrentPage());
        assertEquals(0, activeMarker(launcher, R.drawable.search_page_dot_selected));

        launcher.onBackPressed();
        HomeTouch.pass(1000);
        assertEquals(1, workSpace.getCurrentPage());
        assertEquals(1, activeMarker(launcher, R.drawable.page_divider_left_selected));

        // A swipe down leaves the page and opens the search.
        int[] down = {from[0], from[1] + 150};
        finger.down(launcher, from);
        finger.move(launcher, from, down, 3);
        finger.up(launcher, down);
        HomeTouch.pass(1000);
        assertEquals(1, workSpace.getCurrentPage());
        assertTrue(launcher.getSearchContainer().isVisible());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void chosenTransitionEffectIsDrawnWhileSwiping() {
        for (int i = 0; i < 12; i++) {
            TestHost.installApp("org.example.app" + i, "org.example.app" + i + ".Main", "App " + i);
        }
        Launcher launcher = HomeTouch.start().get();
        // Halfway from the first desktop page to the second.
        int[] from = {250, 300};
        int[] to = {130, 300};
        finger.down(launcher, from);
        finger.move(launcher, from, to, 2);
        SharedPrefs.saveInt(launcher, "effect_type_value", 0);
        Bitmap plain = picture(launcher);
        // 6 (page turn) is drawn by android.graphics.Camera alone, which Robolectric leaves blank;
        // 1, 8 and 9 show here only their flat part.
        for (int effect : new int[]{1, 2, 3, 4, 5, 7, 8, 9}) {
            SharedPrefs.saveInt(launcher, "effect_type_value", effect);
            assertFalse("effect " + effect, plain.sameAs(picture(launcher)));
        }
        finger.up(launcher, to);
    }

    @Test
    public void cellIndexUnderAPoint() {
        CellGridView page = HomeTouch.page(HomeTouch.start().get(), 1);
        for (int i = 0; i < page.getCellCount(); i++) {
            Rect icon = page.getCellList().get(i).getIconBounds();
            assertEquals(i, page.getCellIndexAt(icon.centerX(), icon.centerY()));
        }
        // Row-major and not clamped: right of the last column is the next row's first cell.
        int width = page.getWidth() / 4;
        int height = page.getHeight() / 6;
        assertEquals(9, page.getCellIndexAt(width + 1, 2 * height + 1));
        assertEquals(12, page.getCellIndexAt(4 * width + 1, 2 * height + 1));
        assertEquals(-1, new CellGridView(page.getContext()).getCellIndexAt(10, 10));
    }

    @Test
    public void emptyScreensAreRemovedKeepingTheShownPage() {
        Launcher launcher = HomeTouch.start().get();
        WorkSpace workSpace = launcher.getWorkSpace();
        workSpace.addScreenBeforeExtra(7);
        workSpace.addScreenBeforeExtra(8);
        LauncherItem moved = HomeTouch.page(launcher, 1).removeCellAt(0);
        workSpace.getScreen(8).addItem(moved);
        workSpace.setCurrentPage(3);

        workSpace.removeEmptyScreens();
        assertEquals(Arrays.asList(-301, 0, 8), workSpace.getScreenOrder());
        assertEquals(2, workSpace.getCurrentPage());
        assertEquals(3, workSpace.getPageCount());
    }

    /** The index of the indicator's marker that shows its active dot, which must be the given one. */
    private static int activeMarker(Launcher launcher, int selectedDot) {
        ViewGroup indicator = launcher.findViewById(R.id.dotbox);
        int active = -1;
        for (int i = 0; i < indicator.getChildCount(); i++) {
            ImageView dot = indicator.getChildAt(i).findViewById(R.id.pageindicator_marker_active);
            if (dot.getAlpha() == 1f) {
                assertEquals(-1, active);
                assertEquals(selectedDot, shadowOf(dot.getDrawable()).getCreatedFromResId());
                active = i;
            }
        }
        return active;
    }

    private static Bitmap picture(Launcher launcher) {
        View window = launcher.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        return bitmap;
    }
}
