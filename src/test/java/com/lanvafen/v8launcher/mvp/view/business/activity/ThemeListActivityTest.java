/*
 * Drives the theme list as a user would, against the test server the rule provides. The list is
 * opened from the home screen tile or from a bare intent, and the test waits for the first page.
 * Rows are then scrolled into view to pull further pages, the list is pulled to refresh, and rows
 * are tapped. Each step acts and then runs the main looper until the adapter or the server's
 * request count shows the result, so assertions never race a background load. The tests rely on
 * pages of 5, 5 and 2 items, 12 in all.
 */
package com.lanvafen.v8launcher.mvp.view.business.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lanvafen.v8launcher.HomeScreen;
import com.lanvafen.v8launcher.R;
import com.lanvafen.v8launcher.TestHost;
import com.lanvafen.v8launcher.activity.Launcher;
import com.lanvafen.v8launcher.activity.ThemeDetailActivity;
import com.lanvafen.v8launcher.vsdata.VSCommonItem;
import com.lanvafen.v8launcher.vsdata.VSCommonItemConverter;
import com.lanvafen.v8launcher.widget.MoreThemeItem;
import com.lanvafen.v8launcher.widget.ThemeAdMobBannerItem;
import com.lanvafen.v8launcher.widget.ThemeFacebookItem;
import com.lanvafen.v8launcher.widget.ThemeNormalItem;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ThemeListActivityTest {
    /**
     * Gives each test the server the list loads from; its per-path request counts prove whether a
     * page was asked for.
     */
    @Rule
    public final TestHost.Server server = new TestHost.Server();

    /** Taps the themes tile on the home screen and returns the intent it started. */
    private static Intent tapThemesTile() {
        TestHost.installApps();
        Launcher launcher = HomeScreen.start().get();
        HomeScreen.tap(HomeScreen.find(launcher, "Themes"));
        return shadowOf(launcher).getNextStartedActivity();
    }

    private ThemeListActivity startList(Intent intent) {
        // setClass points the intent at ThemeListActivity, so a bare Intent works as well as the
        // tile's intent, whose extras are kept.
        ThemeListActivity activity = Robolectric.buildActivity(ThemeListActivity.class, intent.setClass(RuntimeEnvironment.getApplication(), ThemeListActivity.class)).setup().get();
        // The adapter stays empty until the first page arrives, so this waits for that load.
        TestHost.idleUntil(() -> activity.getPresenter().getAdapter().getItemCount() > 0);
        return activity;
    }

    /** Scrolls the list to the position and returns the row shown there. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Idling runs the layout pass. Without it, findViewHolderForAdapterPosition returns null
        // for a row just scrolled to, and the next line throws.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int dataCount(ThemeListActivity activity) {
        // Counts loaded items, not adapter rows. While more pages remain, the adapter also holds a
        // loading row, so after page one this gives 5 while adapter position 5 is that loading
        // row.
        return activity.getPresenter().getModel().getModel().getCount();
    }

    @Test
    public void themesTileShowsFirstPageLoadsNextAndOpensDetail() {
        Intent intent = tapThemesTile();
        assertEquals(ThemeListActivity.class.getName(), intent.getComponent().getClassName());
        ThemeListActivity activity = startList(intent);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        assertEquals(5, dataCount(activity));
        assertEquals(1, server.get().requestCount("/api/theme/list"));
        assertEquals("Ocean Blue", ((TextView) row(list, 0).findViewById(R.id.item_title)).getText().toString());
        assertTrue(row(list, 3) instanceof ThemeFacebookItem);

        // The loading row comes into view: the second page follows the first.
        row(list, 5);
        // Page two adds five items, taking the count from 5 to 10; rows 6 and 9 then come from
        // that page.
        TestHost.idleUntil(() -> dataCount(activity) == 10);
        assertTrue(row(list, 6) instanceof ThemeAdMobBannerItem);
        assertTrue(row(list, 9) instanceof MoreThemeItem);

        // The list has moved down to row 9, so row 0 is scrolled back into view before it is
        // tapped.
        View normal = row(list, 0);
        assertTrue(normal instanceof ThemeNormalItem);
        normal.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThemeDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the tapped item, wrapped by Parceler, under tag_item_data;
        // unwrapping it gives row 0's item.
        VSCommonItem item = Parcels.unwrap(detail.getParcelableExtra("tag_item_data"));
        assertEquals("ocean20170301", item.id);
    }

    @Test
    public void anItemKeyWithANullValueStaysUnset() throws Exception {
        // The JSON key name fills the title field, and web_url holding a JSON null leaves webUrl
        // null.
        VSCommonItem item = VSCommonItemConverter.parse(new JSONObject("{\"name\":\"Forest\",\"web_url\":null}"), VSCommonItem.class);
        assertEquals("Forest", item.title);
        assertNull(item.webUrl);
    }

    /** Pulls the list down from its top, as a user does to refresh. */
    private static void pullDown(SwipeRefreshLayout refreshLayout) {
        // All events share t as their down time, and each move is stamped t plus its y, so the
        // gesture runs forward in time.
        long t = SystemClock.uptimeMillis();
        float x = refreshLayout.getWidth() / 2f;
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        // Moves run from y 30 to 390 in steps of 20, which is 19 events, and the lift comes at
        // 400: a pull of 390 pixels from the first touch at 10.
        for (int y = 30; y <= 400; y += 20) {
            refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, 400, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void loadsToTheLastPageThenRefreshStartsAgainFromTheServer() {
        // A bare intent is enough here, because startList gives it the component.
        ThemeListActivity activity = startList(new Intent());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        row(list, 5);
        TestHost.idleUntil(() -> dataCount(activity) == 10);
        // After ten items, position 10 is the loading row; binding it brings the last page of two,
        // for 12 items.
        row(list, 10);
        TestHost.idleUntil(() -> dataCount(activity) == 12);
        // The last page has no loading row and asks for no further page.
        assertEquals(12, list.getAdapter().getItemCount());
        row(list, 11);
        // Scrolling 200 pixels past the end and idling a second gives any further load time to
        // start. The count of three requests (pages one, two and three) then proves none did.
        list.scrollBy(0, 200);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(3, server.get().requestCount("/api/theme/list"));

        // Row 0 is brought back first, so the pull starts from the list's top.
        row(list, 0);
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) activity.findViewById(R.id.refresh_layout);
        pullDown(refreshLayout);
        assertTrue(refreshLayout.isRefreshing());
        // The spinner's animation, which Robolectric does not draw, ends by calling the listener.
        ((SwipeRefreshLayout.OnRefreshListener) activity.getFragmentManager().findFragmentById(R.id.fragment_container)).onRefresh();
        // Refreshing drops the loaded pages and asks for page one again. That is the fourth
        // request, and it brings the count back to 5 with row 0 as the first item.
        TestHost.idleUntil(() -> server.get().requestCount("/api/theme/list") == 4 && dataCount(activity) == 5);
        assertEquals("Ocean Blue", ((TextView) row(list, 0).findViewById(R.id.item_title)).getText().toString());
        assertFalse(refreshLayout.isRefreshing());
    }

    @Test
    public void adRowsWithoutAdAndTheMoreRowOpenTheirWebPage() {
        ThemeListActivity activity = startList(new Intent());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        row(list, 5);
        TestHost.idleUntil(() -> dataCount(activity) == 10);
        // The Facebook card and the "more" row take the tap themselves, the AdMob slot on its picture.
        int[] positions = {3, 6, 9};
        // Each id pairs with the position at the same index. The page expected is the server's
        // base URL plus /web/theme/ plus that id.
        String[] ids = {"promo_fb01", "promo_admob01", "promo_more01"};
        for (int i = 0; i < ids.length; i++) {
            View row = row(list, positions[i]);
            (i == 1 ? row.findViewById(R.id.banner_image) : row).performClick();
            // Each pass takes its own tap's intent off the queue, so the next pass reads a fresh
            // one.
            Intent web = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, web.getAction());
            assertEquals(server.get().baseUrl() + "/web/theme/" + ids[i], web.getDataString());
        }
    }
}
