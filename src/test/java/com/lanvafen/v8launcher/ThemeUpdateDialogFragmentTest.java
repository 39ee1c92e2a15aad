/*
 * Checks that accepting ThemeUpdateDialogFragment switches the home screen to the built-in theme
 * ios20160118. The test adds the dialog to the Launcher's dialog container, which installs the
 * theme, and waits until ThemeManager knows it. It samples the theme's dialer icon and wallpaper
 * from the installed files. It checks that the home dialer icon differs before the tap and matches
 * after it, that the system wallpaper matches the theme's, that the current theme id is set and
 * that the dialog is gone.
 */
package com.lanvafen.v8launcher;

import static com.lanvafen.v8launcher.activity.ThemeDetailActivityTest.center;
import static com.lanvafen.v8launcher.activity.ThemeDetailActivityTest.decode;
import static com.lanvafen.v8launcher.activity.ThemeDetailActivityTest.homeItem;
import static com.lanvafen.v8launcher.activity.ThemeDetailActivityTest.near;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.graphics.Bitmap;

import com.lanvafen.v8launcher.activity.Launcher;
import com.lanvafen.v8launcher.data.ThemeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeUpdateDialogFragmentTest {
    /**
     * Samples the pixel one twelfth of the way in from the top-left corner. For a 96x96 icon that
     * is (8,8), about 56.6 px from the centre (48,48). That point lies outside a circle filling
     * the icon but inside a square one, which is why it tells the two icon shapes apart.
     */
    private static int corner(Bitmap icon) {
        return icon.getPixel(icon.getWidth() / 12, icon.getHeight() / 12);
    }

    @Test
    public void acceptingSwitchesTheHomeScreenToTheBuiltInIosTheme() {
        TestHost.installApps();
        Launcher launcher = HomeScreen.start().get();
        // The theme's icons and wallpaper are read from this installed folder, so the expected
        // pixels come from the files the theme actually uses.
        File dir = new File(StoragePaths.getInternalThemeDir(launcher), "ios20160118");
        // Shown as the location dialog shows it; creating it installs the theme (message 12).
        launcher.getFragmentManager().beginTransaction()
                .replace(R.id.dialog_container, new ThemeUpdateDialogFragment()).commitAllowingStateLoss();
        TestHost.idleUntil(() -> ThemeManager.getInstance().getTheme("ios20160118") != null);
        // The two built-in themes differ in the icons' shape: the iOS-style ones are round.
        int icon = corner(decode(dir, "icons/app__dialer.png"));
        // Before accepting, the dialer icon must differ from the theme's icon. Otherwise the later
        // match would prove nothing.
        assertFalse(near(corner(homeItem(launcher, "com.android.dialer").loadBitmap()), icon));
        launcher.findViewById(R.id.dialog_positive_btn).performClick();
        int wallpaper = center(decode(dir, "wallpaper1.jpg"));
        WallpaperManager wallpapers = WallpaperManager.getInstance(launcher);
        // Applying the theme finishes off the main thread, so the test polls the wallpaper
        // recorded by the shadow WallpaperManager until its centre pixel is near the theme's own.
        TestHost.idleUntil(() -> near(center(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM)), wallpaper));
        assertTrue(near(corner(homeItem(launcher, "com.android.dialer").loadBitmap()), icon));
        assertEquals("ios20160118", ThemeManager.getInstance().getCurrentThemeId());
        // Accepting also removes the fragment, so the container holds no dialog afterwards.
        assertNull(launcher.getFragmentManager().findFragmentById(R.id.dialog_container));
    }
}
