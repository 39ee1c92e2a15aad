/*
 * Tests the launcher's search features through real touches and the test server. These are the
 * left search page with its server-sent suggestions and sites, and typed search over apps,
 * contacts, messages and media. They also cover the drag-down page with recent apps and the
 * once-a-day config fetch keyed by country. Each test starts the Launcher through start, which
 * lets the apps load before resume, so the config request comes after them. shown scrolls the list
 * row by row because a ListView builds views only for rows on screen, while titles reads the
 * adapter's items and so sees off-screen rows too.
 */
package com.lanvafen.v8launcher.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.lanvafen.v8launcher.HomeScreen;
import com.lanvafen.v8launcher.HomeTouch;
import com.lanvafen.v8launcher.LauncherItem;
import com.lanvafen.v8launcher.R;
import com.lanvafen.v8launcher.TestHost;
import com.lanvafen.v8launcher.activity.Launcher;
import com.lanvafen.v8launcher.activity.WebActivity;
import com.lanvafen.v8launcher.mvp.view.business.activity.ThemeListActivity;
import com.lanvafen.v8launcher.service.CommonIntentService;
import com.lanvafen.v8launcher.service.LocationResolver;
import com.lanvafen.v8launcher.utils.SharedPrefs;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The left search page, the drag-down search and the daily search config, through the Launcher. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Rule
    public final TestHost.Server server = new TestHost.Server();
    /**
     * Kept so tests can drive the lifecycle later, such as newIntent or a pause then resume.
     */
    private ActivityController<Launcher> controller;
    private Launcher launcher;

    @Before
    public void setUp() throws Exception {
        // The expected titles, such as Calculator, Notes and Chess, come from these installed
        // apps.
        TestHost.installApps();
    }

    @Test
    public void searchPageShowsSuggestionsAndSitesOfTheServerConfig() {
        // With this package installed, the Share Apps cell and the cancel button at the bottom
        // both launch it.
        TestHost.installApp("com.topgames.market.share", "com.topgames.market.share.Main", "Share Apps");
        SearchWidget page = openSearchPage();
        TestHost.idleUntil(() -> shown(page, "Wallpapers") != null);
        assertEquals(1, server.get().requestCount("/api/searchconfig"));
        // A single config request fills the suggestion grid and the site row in the order checked
        // here.
        assertEquals(Arrays.asList("Themes", "Wallpapers", "Share Apps", "Game Center", "Google", "Facebook", "Maps",
                "More"), titles(page).subList(0, 8));
        shown(page, "Share Apps").performClick();
        assertEquals("com.topgames.market.share", started().getComponent().getPackageName());
        shown(page, "Wallpapers").performClick();
        assertEquals("market://details?id=com.vsun.oswallpaperhd", started().getDataString());
        shown(page, "Google").performClick();
        assertTrue(started().getDataString().startsWith(server.get().baseUrl() + "/web/site/google"));
        ListView list = page.getListView();
        // Selecting the last row makes the ListView build it, so its cancel button can be found
        // and tapped.
        list.setSelection(list.getCount() - 1);
        ShadowLooper.idleMainLooper();
        list.findViewById(R.id.adCancel).performClick();
        assertEquals("com.topgames.market.share", started().getComponent().getPackageName());
    }

    @Test
    public void typingFindsAppsContactsAndMessagesAndSearchesTheWeb() {
        addProviders();
        StandInProvider.insert(ContactsContract.Contacts.CONTENT_URI, "display_name", "Chess Coach");
        // contact_id 1 ties this number to the contact inserted above, and that number is what the
        // contact row's SMS action uses.
        StandInProvider.insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "contact_id", 1, "data1", "5550123");
        StandInProvider.insert(Uri.parse("content://sms/inbox"), "body", "Chess at eight?", "address", "+15550100", "date", 1L);
        ComponentName browser = TestHost.installApp("org.example.web", "org.example.web.Search", "Web");
        IntentFilter webSearch = new IntentFilter(Intent.ACTION_WEB_SEARCH);
        webSearch.addCategory(Intent.CATEGORY_DEFAULT);
        // Registers the installed Web app for web searches; the Search Web row launches it with
        // the typed text as QUERY.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, webSearch);
        SearchWidget page = openSearchPage();
        type(page, "chess");
        // One app, one contact, one message shown by its sender, then the two fixed search rows.
        assertEquals(Arrays.asList("Chess", "Chess Coach", "+15550100", "Search Web", "Search app store"), titles(page));
        shown(page, "Chess").performClick();
        assertEquals("org.example.chess.ChessActivity", started().getComponent().getClassName());
        shown(page, "Chess Coach").findViewById(R.id.action_sms).performClick();
        assertEquals("smsto:5550123", started().getDataString());
        shown(page, "+15550100").performClick();
        assertEquals("smsto:+15550100", started().getDataString());
        shown(page, "Search Web").performClick();
        Intent search = started();
        assertEquals(Intent.ACTION_WEB_SEARCH, search.getAction());
        assertEquals("chess", search.getStringExtra(SearchManager.QUERY));
        shown(page, "Search app store").performClick();
        assertEquals("market://details?id=com.topgames.market.share", started().getDataString());
        // Clearing the input brings back the default page, shown by its Game Center cell.
        page.findViewById(R.id.search_clear).performClick();
        TestHost.idleUntil(() -> shown(page, "Game Center") != null);
    }

    @Test
    public void swipeDownOpensRecentAppsAndBackClosesIt() {
        start();
        // Two apps are opened, so the recent apps row has two entries before one is removed below.
        tapIcon("Notes");
        tapIcon("Calculator");
        assertEquals("com.android.calculator2", started().getComponent().getPackageName());
        DragDownSearchPageContainer container = launcher.getSearchContainer();
        // A drag from y 100 to 400 on the workspace pulls the search page down.
        swipe(launcher.getWorkSpace(), 150, 100, 150, 400);
        assertTrue(container.isVisible());
        assertNotNull(((ImageView) container.findViewById(R.id.search_background)).getDrawable());
        DragDownSearchPage page = container.searchPage;
        TestHost.idleUntil(() -> shown(page, "Calculator") != null);
        shown(page, "Calculator").performClick();
        assertEquals("com.android.calculator2", started().getComponent().getPackageName());
        type(page, "note");
        assertEquals("Notes", titles(page).get(0));
        // Opened again while it fades out, as a swipe down does, it stays.
        launcher.onBackPressed();
        // Calling show while back is fading the container out must cancel the hiding: after a
        // second it is still shown at full alpha.
        container.show();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(container.isShown());
        assertEquals(1f, container.getAlpha(), 0f);
        launcher.onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(container.isVisible());
        assertEquals(View.GONE, container.getVisibility());

        // Notes uninstalled, the recent apps row shows Calculator alone.
        shadowOf(launcher.getPackageManager()).removePackage("org.example.notes");
        // The removal broadcast must update the home page and also the recent apps row.
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.fromParts("package", "org.example.notes", null)));
        TestHost.idleUntil(() -> HomeTouch.find(HomeTouch.page(launcher, 1), "Notes") == null);
        swipe(launcher.getWorkSpace(), 150, 100, 150, 400);
        TestHost.idleUntil(() -> shown(page, "Calculator") != null);
        // The cell's grandparent is the row of two cells; with one recent app left, the second
        // image is hidden.
        View row = (View) shown(page, "Calculator").getParent().getParent();
        assertFalse(row.findViewById(R.id.cell_img2).isShown());
    }

    @Test
    public void dragDownSearchOpensOffTheSearchPageAndClosesOnNewIntentOrLiftOnEmptySpace() {
        // The first drag starts on the search page, where pulling down must not open the
        // container.
        WorkSpace workSpace = openSearchPage().launcher.getWorkSpace();
        DragDownSearchPageContainer container = launcher.getSearchContainer();
        swipe(workSpace, 150, 100, 150, 400);
        assertFalse(container.isVisible());
        // A swipe left from x 300 to 50 returns to the home page, where the same pull does open
        // it.
        swipe(workSpace, 300, 300, 50, 300);
        swipe(workSpace, 150, 100, 150, 400);
        assertTrue(container.isVisible());
        // A new intent delivered to the Launcher closes the container.
        controller.newIntent(new Intent(launcher, Launcher.class));
        assertFalse(container.isVisible());
        swipe(workSpace, 150, 100, 150, 400);
        ListView list = container.searchPage.getListView();
        TestHost.idleUntil(() -> list.getChildCount() > 0);
        // Lifting 2 pixels above the first row's bottom lands on a row and keeps the page open.
        // Lifting 2 pixels above the list's bottom, below the rows, closes it.
        lift(list, 10, list.getChildAt(0).getBottom() - 2);
        assertTrue(container.isVisible());
        lift(list, 10, list.getHeight() - 2);
        assertFalse(container.isVisible());
    }

    @Test
    public void withoutTheServerTheDefaultsShow() {
        // With the server stopped no config arrives, so the built-in defaults show. The share
        // preference names Notes, which then appears as the second cell.
        server.get().stop();
        SharedPrefs.saveString(RuntimeEnvironment.getApplication(), "vshare_package_name", "org.example.notes");
        SharedPrefs.saveString(RuntimeEnvironment.getApplication(), "instawally_package_name", "com.vsun.oswallpaperhd");
        SearchWidget page = openSearchPage();
        assertEquals(Arrays.asList("Themes", "Notes", "Game Center", "Facebook", "Google", "More", "Maps"),
                titles(page).subList(0, 7));
        shown(page, "Themes").performClick();
        assertEquals(ThemeListActivity.class.getName(), started().getComponent().getClassName());
        shown(page, "Game Center").performClick();
        assertEquals(WebActivity.class.getName(), started().getComponent().getClassName());
        shown(page, "Facebook").performClick();
        assertEquals("https://m.facebook.com", started().getDataString());
    }

    @Test
    public void sectionsKeepTheirLimitsAndNewestMessagesFirst() {
        addProviders();
        // Each loop adds a contact, a message and a song that all match c; one matching video is
        // added after the loop.
        for (int i = 1; i <= 3; i++) {
            StandInProvider.insert(ContactsContract.Contacts.CONTENT_URI, "display_name", "Carl " + i);
            StandInProvider.insert(Uri.parse("content://sms/inbox"), "body", "call me " + i, "address", "55" + i, "date", (long) i);
            StandInProvider.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_display_name", "c" + i + ".mp3", "title", "c",
                    "mime_type", "audio/mpeg", "_size", 1, "_data", "/sdcard/c" + i + ".mp3");
        }
        StandInProvider.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_display_name", "c.mp4", "title", "c",
                "mime_type", "video/mp4", "_size", 1, "_data", "/sdcard/c.mp4");
        SearchWidget page = openSearchPage();
        type(page, "c");
        // Each section is capped. After the three apps come two of three contacts, then the two
        // newest messages by date (553 before 552). The section ends with one of three songs and
        // the video.
        assertEquals(Arrays.asList("Calculator", "Calendar", "Chess", "Carl 1", "Carl 2", "553", "552", "c1.mp3",
                "c.mp4", "Search Web", "Search app store"), titles(page));
    }

    @Test
    public void configsAreFetchedOnceADayForTheCountryFound() {
        SearchWidget page = openSearchPage();
        TestHost.idleUntil(() -> shown(page, "Wallpapers") != null);
        // Lets the first config request finish, so the count below is not raced by it.
        TestHost.idleUntilRequestsEnd();
        findLocation(35.68, 139.69);
        // A resume within the same day fetches nothing, even with a new country: the count stays
        // at one.
        controller.pause().resume();
        TestHost.idleUntilRequestsEnd();
        assertEquals(1, server.get().requestCount("/api/searchconfig"));
        // Moving the saved fetch time back by 86400000 ms, one day, makes the next resume fetch
        // again for the found country. That config brings a Manga cell and a new share title.
        SharedPrefs.saveLong(launcher, "pref_server_config_time", System.currentTimeMillis() - 86400000L);
        controller.pause().resume();
        TestHost.idleUntil(() -> shown(page, "Manga") != null);
        TestHost.idleUntil(() -> "アプリ共有".equals(SharedPrefs.getString(launcher, "vshare_title")));
    }

    /** The location service finds the device at the given place, as the splash screen asks it to. */
    private void findLocation(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        // Grants the permission and turns location on, so the service can read the last known
        // network position set below.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
        // startLocation only queues the service; the service is then built from the queued intent
        // and given one start command by hand.
        CommonIntentService.startLocation(launcher, null);
        Robolectric.buildService(CommonIntentService.class, shadowOf(launcher).getNextStartedService()).create()
                .startCommand(0, 1);
        // The fix counts as found once the resolver reports JP as the country code for this
        // position.
        TestHost.idleUntil(() -> "JP".equals(LocationResolver.getCountryCode()));
    }

    /** Starts the Launcher; the apps load before it resumes and asks for the configs, as a phone is quicker than the net. */
    private void start() {
        // Stops before resume, so the apps can load before resume sends the config request.
        controller = Robolectric.buildActivity(Launcher.class).create().start().postCreate(null);
        launcher = controller.get();
        // Waits until isWorkspaceActive is false and the workspace holds more than one page.
        TestHost.idleUntil(() -> !launcher.isWorkspaceActive() && launcher.getWorkSpace().getPageCount() > 1);
        controller.resume().visible();
        ShadowLooper.idleMainLooper();
    }

    private SearchWidget openSearchPage() {
        start();
        // A swipe right from x 50 to 300 moves to the page left of home; the screen id check pins
        // that page.
        swipe(launcher.getWorkSpace(), 50, 300, 300, 300);
        assertEquals(-301L, launcher.getWorkSpace().getScreenIdAt(launcher.getWorkSpace().getCurrentPage()));
        SearchWidget page = launcher.getSearchWidget();
        // Game Center is also among the defaults, so this wait works whether or not the server
        // answers.
        TestHost.idleUntil(() -> shown(page, "Game Center") != null);
        return page;
    }

    private Intent started() {
        // Pops the oldest unread started activity, so each tap's intent must be read once, in
        // order.
        return shadowOf(launcher).getNextStartedActivity();
    }

    private void tapIcon(String title) {
        LauncherItem item = HomeTouch.find(HomeTouch.page(launcher, 1), title);
        // Taps the centre of the item's bounds, in the coordinates of its parent view.
        Rect r = item.getBounds();
        HomeScreen.tap(item.getParentView(), r.centerX(), r.centerY());
    }

    private static void type(SearchLayout page, String text) {
        page.searchInput.setText(text);
        // The wait ends when the Search Web row appears, which is the sign that results for the
        // new text are in.
        TestHost.idleUntil(() -> shown(page, "Search Web") != null);
    }

    /** The titles of the rows and grid cells the page's list holds, in order. */
    private static List<String> titles(SearchLayout page) {
        List<String> titles = new ArrayList<>();
        ListView list = page.getListView();
        for (int i = 0; i < list.getCount(); i++) {
            Object row = list.getItemAtPosition(i);
            // A row with sub items is a grid row and contributes each cell's title. Any other row
            // contributes its own title, unless its type is 10.
            if (row instanceof AdItem && ((AdItem) row).subItems != null) {
                for (Object cell : ((AdItem) row).subItems) {
                    titles.add(((AdItem) cell).title);
                }
            } else if (row instanceof AdItem && ((AdItem) row).type != 10) {
                titles.add(((AdItem) row).title);
            }
        }
        return titles;
    }

    /** Scrolls the list to the row holding the title, and gives the view showing it (or null). */
    private static View shown(SearchLayout page, String title) {
        ListView list = page.getListView();
        for (int i = 0; i < list.getCount(); i++) {
            // Each row is selected in turn and the looper idled, so the ListView lays it out
            // before its views are searched. Rows of view type 9 are passed over.
            if (list.getAdapter().getItemViewType(i) != 9) {
                list.setSelection(i);
                ShadowLooper.idleMainLooper();
                View view = find(list, title);
                if (view != null) {
                    return view;
                }
            }
        }
        return null;
    }

    private static View find(View view, String title) {
        // Each view carries its AdItem under the R.id.slot tag. A view's own tag is checked before
        // its children's, so the outermost matching view is returned.
        Object item = view.getTag(R.id.slot);
        if (item instanceof AdItem && title.equals(((AdItem) item).title)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void addProviders() {
        StandInProvider.register("sms", ContactsContract.AUTHORITY, MediaStore.AUTHORITY);
    }

    private static void lift(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down and up at one point 50 ms apart, with no movement in between.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void swipe(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // Ten moves, each after 10 ms of idling, so the gesture has both time and distance; from
        // 150,100 to 150,400 each step adds 30 pixels in y.
        for (int i = 1; i <= 10; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x1, y1, 0));
        // Two seconds of idling let the page change or container animation end before the test
        // looks at the result.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }
}
