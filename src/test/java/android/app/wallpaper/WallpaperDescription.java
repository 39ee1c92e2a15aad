package android.app.wallpaper;

/**
 * Host stand-in for the tests: Robolectric 4.18.1's wallpaper shadow names this Android 16 class,
 * which the SDK 35 framework jar lacks, so loading WallpaperManager failed with
 * NoClassDefFoundError. This empty class lets the shadow's methods resolve.
 */
public final class WallpaperDescription {
}
