/*
 * Robolectric tests of the launcher model: how it places apps and built-in tiles on a first start,
 * reads them back on a later one, and changes rows when packages are added, removed or replaced.
 * Each test starts the Launcher through HomeScreen and checks the shown layout (desktop pages
 * after the search page, then the dock). It also checks the favorites and workspaceScreens rows
 * through the content resolver. Package changes arrive as the platform's package broadcasts, and
 * the tests idle until a tile appears or goes before asserting.
 */
package com.lanvafen.v8launcher.LaunchModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.lanvafen.v8launcher.AppItem;
import com.lanvafen.v8launcher.BoostItem;
import com.lanvafen.v8launcher.CalendarItem;
import com.lanvafen.v8launcher.ClockItem;
import com.lanvafen.v8launcher.HomeScreen;
import com.lanvafen.v8launcher.IconProvider;
import com.lanvafen.v8launcher.ShortcutItem;
import com.lanvafen.v8launcher.TestHost;
import com.lanvafen.v8launcher.activity.Launcher;
import com.lanvafen.v8launcher.data.Folder;
import com.lanvafen.v8launcher.utils.SharedPrefs;
import com.lanvafen.v8launcher.widget.HwcItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LauncherModelTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Runs before every test, ahead of any start in the test body.
        TestHost.installApps();
    }

    @Test
    public void firstBootPlacesKnownAppsBuiltInTilesAndOtherAppsThenASecondStartReadsThemBack() {
        ActivityController<Launcher> first = HomeScreen.start();
        Launcher launcher = first.get();
        // The first list is the first desktop page and the second is the dock; "Settings" appears
        // twice, and the comparison keeps both entries and their order.
        List<List<String>> layout = Arrays.asList(
                Arrays.asList("Calendar", "Clock", "Calculator", "vShare", "Settings", "Wallpapers", "Weather",
                        "Themes", "Settings", "Boost", "Locker", "Chess", "Notes"),
                Arrays.asList("Phone", "Browser", "Game Center", "Messages"));
        assertEquals(layout, HomeScreen.layout(launcher));
        assertTrue(HomeScreen.find(launcher, "Calendar") instanceof CalendarItem);
        assertTrue(HomeScreen.find(launcher, "Clock") instanceof ClockItem);
        assertTrue(HomeScreen.find(launcher, "Weather") instanceof HwcItem);
        assertTrue(HomeScreen.find(launcher, "Boost") instanceof BoostItem);
        assertTrue(HomeScreen.find(launcher, "Locker") instanceof ShortcutItem);
        // row(...)[0] is the stored intent column, here the component in its flattened
        // {package/class} form.
        assertEquals("{org.example.notes/org.example.notes.NotesActivity}", row("Notes")[0]);
        // The desktop tile Notes and the dock tile Messages are stored with containers -100 and
        // -101, in that "container screen cell" form.
        assertEquals("-100 0 23", row("Notes")[1]);
        assertEquals("-101 0 3", row("Messages")[1]);
        // The first start also sets a system wallpaper.
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // The id is kept to show that the second start reuses Chess's row rather than adding a new
        // one.
        int chessId = ((AppItem) HomeScreen.find(launcher, "Chess")).getData().id;

        first.pause().stop().destroy();
        // Installed while the home screen was away: no broadcast reaches the model.
        TestHost.installApp("org.example.maps", "org.example.maps.MapActivity", "Maps");
        Launcher second = HomeScreen.start().get();
        // Arrays.asList gives a fixed-size list, so the page is copied into an ArrayList before
        // Maps is appended.
        layout.set(0, new ArrayList<>(layout.get(0)));
        layout.get(0).add("Maps");
        assertEquals(layout, HomeScreen.layout(second));
        assertEquals(chessId, ((AppItem) HomeScreen.find(second, "Chess")).getData().id);
        // 13 desktop tiles plus 4 dock tiles plus Maps make the 18 favorites rows, so nothing was
        // duplicated by the reload.
        assertEquals(18, count(FavoritesContent.CONTENT_URI, null));
    }

    @Test
    public void anInstalledPackageGetsATileAndARemovedOneLosesIt() {
        Launcher launcher = HomeScreen.start().get();
        installMaps(launcher);
        // Maps takes cell 24, the next one after the 23 that Notes holds.
        assertEquals("-100 0 24", row("Maps")[1]);

        // The package leaves the package manager before its broadcast, in the order the platform
        // uses.
        shadowOf(app.getPackageManager()).removePackage("org.example.maps");
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "org.example.maps", false);
        TestHost.idleUntil(() -> HomeScreen.find(launcher, "Maps") == null);
        assertNull(row("Maps"));
    }

    @Test
    public void anUpdatedPackageKeepsItsOneTile() {
        Launcher launcher = HomeScreen.start().get();
        int chessId = ((AppItem) HomeScreen.find(launcher, "Chess")).getData().id;
        // EXTRA_REPLACING is true on both broadcasts, as in a package update, so the model must
        // keep the tile instead of removing and re-adding it.
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "org.example.chess", true);
        broadcast(Intent.ACTION_PACKAGE_ADDED, "org.example.chess", true);
        // The model handles its messages in turn: once Maps is shown, the update is done.
        installMaps(launcher);
        assertEquals(chessId, ((AppItem) HomeScreen.find(launcher, "Chess")).getData().id);
        // Exactly one favorites row remains for the package: the update neither dropped it nor
        // added a second.
        assertEquals(1, count(FavoritesContent.CONTENT_URI, "pkgName=?", "org.example.chess"));
    }

    @Test
    public void anAppInstalledWhenThePageIsFullGetsANewPage() {
        for (int i = 0; i < 11; i++) {
            TestHost.installApp("org.example.app" + i, "org.example.app" + i + ".Main", "App " + i);
        }
        Launcher launcher = HomeScreen.start().get();
        assertEquals(24, HomeScreen.layout(launcher).get(0).size());
        installMaps(launcher);
        // With no free cell, Maps opens a second desktop page and a second workspaceScreens row.
        assertEquals(Arrays.asList("Maps"), HomeScreen.layout(launcher).get(1));
        assertEquals(2, count(WorkspaceScreensContent.CONTENT_URI, null));
    }

    @Test
    public void aPromoTileTheConfigSwitchesOffIsNotPlaced() {
        // Saved before the start, so the first load already reads it.
        SharedPrefs.saveBoolean(app, "ad_wallpaper_open", false);
        Launcher launcher = HomeScreen.start().get();
        assertNull(HomeScreen.find(launcher, "Wallpapers"));
        assertNull(row("Wallpapers"));
        // Only the switched-off tile is skipped; the other built-in tiles are still placed.
        assertTrue(HomeScreen.find(launcher, "Locker") instanceof ShortcutItem);
    }

    @Test
    public void aRowWithNoOrABadIconGetsTheDefaultIcon() {
        Launcher launcher = HomeScreen.start().get();
        ContentValues values = new ContentValues();
        // Notes gets a null icon, and Chess three bytes that are not an image.
        values.putNull("icon");
        app.getContentResolver().update(FavoritesContent.CONTENT_URI, values, "title=?", new String[]{"Notes"});
        values.put("icon", new byte[]{1, 2, 3});
        app.getContentResolver().update(FavoritesContent.CONTENT_URI, values, "title=?", new String[]{"Chess"});
        // A provider with an empty cache reads the rows.
        IconProvider icons = new IconProvider(launcher, launcher.getLayoutMetrics());
        // Both calls must still give an icon even though the stored blob is missing or unreadable.
        assertNotNull(icons.getIconByIntent(row("Notes")[0]));
        assertNotNull(icons.getIconByIntent(row("Chess")[0]));
    }

    @Test
    public void twoFoldersWithNoRowYetSortOneWayRound() {
        Folder tools = new Folder();
        tools.title = "Tools";
        Folder games = new Folder();
        games.title = "Games";
        ShortcutComparator comparator = new ShortcutComparator();
        // Checking both orders shows the comparison is antisymmetric, with Games before Tools, for
        // folders that have no database row yet.
        assertTrue(comparator.compare(games, tools) < 0);
        assertTrue(comparator.compare(tools, games) > 0);
    }

    /** Installs Maps as the system does (the package, then its broadcast) and waits for its tile. */
    private void installMaps(Launcher launcher) {
        TestHost.installApp("org.example.maps", "org.example.maps.MapActivity", "Maps");
        broadcast(Intent.ACTION_PACKAGE_ADDED, "org.example.maps", false);
        // Waiting on the tile makes each caller's next assertion see the model's finished work.
        TestHost.idleUntil(() -> HomeScreen.find(launcher, "Maps") != null);
    }

    private void broadcast(String action, String packageName, boolean replacing) {
        Intent intent = new Intent(action, Uri.fromParts("package", packageName, null));
        // Receivers read EXTRA_REPLACING to tell an update's remove and add from a real removal or
        // install.
        intent.putExtra(Intent.EXTRA_REPLACING, replacing);
        app.sendBroadcast(intent);
    }

    /** The title's favorites row: its intent key, then "container screen cell"; null if none. */
    private String[] row(String title) {
        // Only the first matching row is read; the title is the only key used.
        try (Cursor c = app.getContentResolver().query(FavoritesContent.CONTENT_URI, null, "title=?", new String[]{title}, null)) {
            if (!c.moveToFirst()) {
                return null;
            }
            return new String[]{c.getString(c.getColumnIndex("intent")), c.getInt(c.getColumnIndex("container")) + " "
                    + c.getInt(c.getColumnIndex("screen")) + " " + c.getInt(c.getColumnIndex("cell"))};
        }
    }

    /**
     * A null selection counts every row of the table.
     */
    private int count(Uri uri, String selection, String... args) {
        try (Cursor c = app.getContentResolver().query(uri, null, selection, args, null)) {
            return c.getCount();
        }
    }
}
