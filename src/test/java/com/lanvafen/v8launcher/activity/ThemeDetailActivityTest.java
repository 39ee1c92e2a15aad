/*
 * Exercises theme installation and the theme detail screen against the local HTTP server that the
 * Server rule runs for each test. Tests reach the detail screen the way a user does: they tap a
 * card in ThemeListActivity and build ThemeDetailActivity from the intent that tap starts.
 * Downloads are checked end to end through the files in the theme folder, the current theme in
 * ThemeManager, the system wallpaper and the redrawn home-screen icon, compared by centre-pixel
 * colour. ThemeDownloadManagerActivityTest reuses the static helpers.
 */
package com.lanvafen.v8launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lanvafen.v8launcher.AppItem;
import com.lanvafen.v8launcher.HomeScreen;
import com.lanvafen.v8launcher.LauncherItem;
import com.lanvafen.v8launcher.R;
import com.lanvafen.v8launcher.StoragePaths;
import com.lanvafen.v8launcher.TestHost;
import com.lanvafen.v8launcher.data.ThemeManager;
import com.lanvafen.v8launcher.mvp.view.business.activity.ThemeListActivity;
import com.lanvafen.v8launcher.utils.SharedPrefs;
import com.lanvafen.v8launcher.vsdata.VSCommonItem;
import com.lanvafen.v8launcher.widget.AdCellLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeDetailActivityTest {
    @Rule
    public final TestHost.Server server = new TestHost.Server();
    private Launcher launcher;

    @Before
    public void setUp() {
        // The launcher runs throughout each test, so an applied theme redraws real home-screen
        // items.
        TestHost.installApps();
        launcher = HomeScreen.start().get();
    }

    /** Taps the theme list's row at this position, a normal theme card: the detail's intent. */
    static Intent tapTheme(ThemeListActivity list, int position) {
        // Waits for the presenter's list to arrive, then idles so the RecyclerView lays out.
        // findViewHolderForAdapterPosition returns null for a position that has no bound view.
        TestHost.idleUntil(() -> list.getPresenter().getAdapter().getItemCount() > 0);
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.recycler_view);
        ShadowLooper.idleMainLooper();
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Only the intent is returned, so a caller can change it before building the detail
        // screen.
        return shadowOf(list).getNextStartedActivity();
    }

    static ThemeDetailActivity openTheme(ThemeListActivity list, int position) {
        return Robolectric.buildActivity(ThemeDetailActivity.class, tapTheme(list, position)).setup().get();
    }

    private ThemeDetailActivity openFirstTheme() {
        return openTheme(Robolectric.buildActivity(ThemeListActivity.class).setup().get(), 0);
    }

    /** The home-screen item launching this package. */
    public static AppItem homeItem(Launcher launcher, String packageName) {
        // Dock items come first, then every workspace page in order. The first AppItem whose
        // intent targets the package is returned, so a package placed in the dock is found there.
        List<LauncherItem> items = new ArrayList<>(launcher.getHotSeat().getLayout().getAppContainer().getCellList());
        for (int i = 0; i < launcher.getWorkSpace().getPageCount(); i++) {
            items.addAll(((AdCellLayout) launcher.getWorkSpace().getPageAt(i)).getAppContainer().getCellList());
        }
        for (LauncherItem item : items) {
            Intent target = item instanceof AppItem ? ((AppItem) item).getData().intent : null;
            if (target != null && packageName.equals(target.getComponent().getPackageName())) {
                return (AppItem) item;
            }
        }
        throw new AssertionError("no item for " + packageName);
    }

    public static Bitmap decode(File dir, String name) {
        return BitmapFactory.decodeFile(new File(dir, name).getPath());
    }

    public static int center(Bitmap bitmap) {
        // Samples the pixel at half width and half height, for example (48, 48) in a 96 by 96
        // icon.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    public static boolean near(int a, int b) {
        // Compares the four 8-bit channels of two ARGB colours, starting with blue; any channel
        // that differs by more than 24 fails. For example, 0xFF102030 and 0xFF122A30 differ by 0,
        // 10, 2 and 0, so they count as near.
        for (int shift = 0; shift < 32; shift += 8) {
            if (Math.abs(((a >> shift) & 0xff) - ((b >> shift) & 0xff)) > 24) {
                return false;
            }
        }
        return true;
    }

    /** A downloaded theme zip as zip tools often write it: the named files, no folder entries. */
    static String themeZip(String id, String... files) throws IOException {
        // The zip is written as the id plus ".theme" in the temp folder; the folder is created
        // first.
        File zip = new File(StoragePaths.getTempDir(), id + ".theme");
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("themeInfo.xml"));
            // themeInfo.xml holds a small JSON object naming the id, and every other entry's
            // content is just its own name. The icons are therefore not real images, and only
            // extraction is exercised.
            out.write(("{\"name\":\"" + id + "\"}").getBytes(StandardCharsets.UTF_8));
            for (String name : files) {
                out.putNextEntry(new ZipEntry(name));
                out.write(name.getBytes(StandardCharsets.UTF_8));
            }
        }
        return zip.getPath();
    }

    @Test
    public void aZipWithoutFolderEntriesInstallsItsIcons() throws IOException {
        // The zip has no "icons/" entry, so loading must create that folder itself; a non-null
        // result means the theme was accepted.
        assertNotNull(ThemeManager.getInstance().loadTheme(themeZip("plain20170401", "icons/app__dialer.png"), "plain20170401"));
        assertTrue(new File(StoragePaths.getThemeDir(), "plain20170401/icons/app__dialer.png").exists());
    }

    @Test
    public void downloadInstallsAppliesAndRedrawsTheHomeScreen() {
        // Centre colour of the dialer icon under the default theme, kept for the has-changed
        // check.
        int before = center(homeItem(launcher, "com.android.dialer").loadBitmap());
        ThemeDetailActivity detail = openFirstTheme();
        // The first card's download unpacks into a folder named by its id, and the wait ends once
        // themeInfo.xml exists there.
        detail.findViewById(R.id.btn_download).performClick();
        File dir = new File(StoragePaths.getThemeDir(), "ocean20170301");
        TestHost.idleUntil(() -> new File(dir, "themeInfo.xml").exists());
        WallpaperManager wallpapers = WallpaperManager.getInstance(launcher);
        int wallpaper = center(decode(dir, "wallpaper1.jpg"));
        // Callback 6 (onReady) sets the theme's wallpaper after the icons are made again.
        TestHost.idleUntil(() -> near(center(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM)), wallpaper));
        int after = center(homeItem(launcher, "com.android.dialer").loadBitmap());
        // The new icon must match the theme's own icon file and also differ from the icon drawn
        // before.
        assertTrue(near(after, center(decode(dir, "icons/app__dialer.png"))) && !near(after, before));
        // Both the id getter and the currentTheme field must name the downloaded theme.
        assertEquals("ocean20170301", ThemeManager.getInstance().getCurrentThemeId());
        assertEquals("ocean20170301", ThemeManager.getInstance().currentTheme.themeId);
        // The server counts requests by path; a completed download sends exactly one like_download
        // request.
        TestHost.idleUntil(() -> server.get().requestCount("/api/themebag/like_download") == 1);
        assertEquals(detail.getString(R.string.remove), ((TextView) detail.findViewById(R.id.btn_download)).getText().toString());
    }

    @Test
    public void likeIsCountedOnce() {
        ThemeDetailActivity detail = openFirstTheme();
        TextView like = (TextView) detail.findViewById(R.id.like_count);
        // The first theme's like count as the server reports it. One click sends one request and
        // raises the count to 129.
        assertEquals("128", like.getText().toString());
        like.performClick();
        TestHost.idleUntil(() -> server.get().requestCount("/api/themebag/like_download") == 1);
        assertEquals("129", like.getText().toString());
        // A second click only shows the already-approved toast and sends nothing, so the request
        // count stays at one.
        like.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(detail.getString(R.string.you_have_approved),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertEquals(1, server.get().requestCount("/api/themebag/like_download"));
    }

    @Test
    public void aDownloadThatIsNoThemeIsRefusedAndNothingApplied() {
        Intent intent = tapTheme(Robolectric.buildActivity(ThemeListActivity.class).setup().get(), 0);
        VSCommonItem item = Parcels.unwrap(intent.getParcelableExtra("tag_item_data"));
        // The item is unwrapped from its Parcels extra, its downloadUrl is pointed at the web
        // page, and it is wrapped back. The download then fetches something that is not a theme
        // archive.
        item.downloadUrl = item.webUrl;
        intent.putExtra("tag_item_data", Parcels.wrap(item));
        ThemeDetailActivity detail = Robolectric.buildActivity(ThemeDetailActivity.class, intent).setup().get();
        TextView button = (TextView) detail.findViewById(R.id.btn_download);
        button.performClick();
        // While the fetch runs, the button shows the downloading label.
        assertEquals(detail.getString(R.string.downloading), button.getText().toString());
        TestHost.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(detail.getString(R.string.load_theme_error),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // After the failure, the button returns to the size label built from item.size. No theme
        // is registered under the first theme's id, the default theme stays current, and no like
        // is sent.
        assertEquals(detail.getString(R.string.download_size_button, item.size), button.getText().toString());
        assertNull(ThemeManager.getInstance().getTheme("ocean20170301"));
        assertEquals("default20160118", ThemeManager.getInstance().currentTheme.themeId);
        assertEquals(0, server.get().requestCount("/api/themebag/like_download"));
    }

    @Test
    public void aConfigurationPictureOffersTheWallpaperAppAndDownloadsIt() {
        // The daily server config the Launcher loads names the wallpaper app and its apk.
        TestHost.idleUntil(() -> SharedPrefs.getString(launcher, "instawall_apk_url") != null);
        ThemeDetailActivity detail = openFirstTheme();
        // The first configuration picture opens a dialog offering the wallpaper app. Its install
        // button closes the dialog and queues exactly one DownloadManager request.
        detail.findViewById(R.id.img_setting_1).performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.install_btn).performClick();
        assertFalse(dialog.isShowing());
        DownloadManager downloads = (DownloadManager) detail.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // The request's URI is the test server's base URL followed by the apk path.
        assertEquals(server.get().baseUrl() + "/apk/com.vsun.oswallpaperhd.apk",
                shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }
}
