/*
 * Produces launcher icon bitmaps at the layout's icon size and caches them in a memory LRU keyed
 * by string. App icons are looked up by intent string: first in the cache, then in the favorites
 * content provider's icon blob, and then the system default app icon is used. Folder icons are
 * built from their children's icons and cached under the folder's id. Theme icons map a numeric id
 * to a file name and fall back from the current theme to the default theme, then to a resource,
 * then to the system default.
 */
package com.lanvafen.v8launcher;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import com.lanvafen.v8launcher.data.AppInfo;
import com.lanvafen.v8launcher.data.ThemeInfo;
import com.lanvafen.v8launcher.data.ThemeManager;

import hugo.weaving.DebugLog;

import java.io.File;

public class IconProvider {

    /**
     * Maps numeric icon ids 100 to 121 to PNG file names inside a theme's icons folder; ids 112
     * and 118 share one file.
     */
    private static ObjectKeyMap iconNames;

    static {
        IconProvider.iconNames = new ObjectKeyMap();
        IconProvider.iconNames.put(100, "app__browser.png");
        IconProvider.iconNames.put(101, "app__calculator.png");
        IconProvider.iconNames.put(102, "app__camera.png");
        IconProvider.iconNames.put(103, "app__clock.png");
        IconProvider.iconNames.put(104, "app__contacts.png");
        IconProvider.iconNames.put(105, "app__dialer.png");
        IconProvider.iconNames.put(106, "app__gallery.png");
        IconProvider.iconNames.put(107, "app__mail.png");
        IconProvider.iconNames.put(108, "app__map.png");
        IconProvider.iconNames.put(109, "app__music.png");
        IconProvider.iconNames.put(110, "app__settings.png");
        IconProvider.iconNames.put(111, "app__text.png");
        IconProvider.iconNames.put(112, "app_store.png");
        IconProvider.iconNames.put(113, "app_wallpaper.png");
        IconProvider.iconNames.put(114, "home_setting.png");
        IconProvider.iconNames.put(115, "calendar_bg.png");
        IconProvider.iconNames.put(116, "app_theme.png");
        IconProvider.iconNames.put(117, "app_common_bg.png");
        IconProvider.iconNames.put(118, "app_store.png");
        IconProvider.iconNames.put(119, "weather_bg.png");
        IconProvider.iconNames.put(120, "app__download.png");
        IconProvider.iconNames.put(121, "boost_bg.png");
    }

    /**
     * Keyed by intent string or folder id; a put with a key that is already present replaces the
     * stored bitmap.
     */
    private LruCache bitmapCache;
    private final Context context;
    private final LayoutMetrics config;

    public IconProvider(final Context context, final LayoutMetrics config) {
        // The budget is one eighth of the VM's maximum heap in bytes, as measured by
        // BitmapLruCache; for example, a 256 MB heap allows 32 MB of cached bitmaps.
        this.bitmapCache = new BitmapLruCache(this, (int) (Runtime.getRuntime().maxMemory() / 8L));
        this.context = context;
        this.config = config;
    }

    private Drawable getDefaultDrawable() {
        return this.loadDrawable(Resources.getSystem(), android.R.mipmap.sym_def_app_icon);
    }

    /**
     * Returns the system default icon when the id is not found or gives no drawable.
     */
    private Drawable loadDrawable(final Resources resources, final int resId) {
        Drawable drawable = null;
        try {
            drawable = resources.getDrawable(resId);
        } catch (Resources.NotFoundException notFoundException) {
        }
        if (drawable == null) {
            drawable = this.getDefaultDrawable();
        }
        return drawable;
    }

    /**
     * Decodes a resource and redraws it, filtered and stretched, into a square of the configured
     * icon size. Returns null when the resource does not decode as a bitmap.
     */
    public Bitmap loadResourceBitmap(final int resId) {
        Bitmap bitmap = null;
        final int iconSize = this.config.getIconSize();
        final Bitmap source = BitmapFactory.decodeResource(this.context.getResources(), resId);
        if (source != null) {
            bitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_4444);
            final Canvas canvas = new Canvas(bitmap);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            canvas.drawBitmap(source, null, new Rect(0, 0, iconSize, iconSize), null);
        }
        return bitmap;
    }

    /**
     * Draws the background over the whole icon square and the icon inset by 10% on each side. With
     * a 100 px icon size, the icon fills the square from (10,10) to (90,90).
     */
    public Bitmap overlayIcon(final Bitmap icon, final Bitmap background) {
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_4444;
        final int iconSize = this.config.getIconSize();
        final Bitmap result = Bitmap.createBitmap(iconSize, iconSize, bitmapConfig);
        final Canvas canvas = new Canvas(result);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        final RectF rectF = new RectF(0.0f, 0.0f, iconSize, iconSize);
        final Rect rect = new Rect((int) (iconSize * 0.1), (int) (iconSize * 0.1), (int) (iconSize * 0.9), (int) (iconSize * 0.9));
        canvas.drawBitmap(background, null, rectF, paint);
        canvas.drawBitmap(icon, null, rect, paint);
        return result;
    }

    /**
     * Builds a folder preview: a translucent white rounded square (alpha 100 of 255) holding up to
     * nine child icons in a 3x3 grid. The layout is measured in folder space and scaled to icon
     * size, and the result is cached under the folder's id.
     */
    @DebugLog
    public Bitmap createFolderIcon(final com.lanvafen.v8launcher.data.Folder folder) {
        final int iconSize = this.config.getIconSize();
        final int folderWidth = this.config.getFolderWidth();
        // This is the ratio of icon size to the open folder's width; grid cells and gaps are
        // measured in folder space and multiplied by it.
        final float scale = 1.0f * iconSize / folderWidth;
        final Bitmap bitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_4444);
        final Canvas canvas = new Canvas(bitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setAlpha(100);
        final int cornerRadius = this.config.getFolderIconCornerRadius();
        canvas.drawRoundRect(new RectF(0.0f, 0.0f, iconSize, iconSize), cornerRadius, cornerRadius, paint);
        paint.setColor(Color.WHITE);
        final int cellSize = (int) (iconSize * scale);
        // For example, an icon size of 60 and a folder width of 300 give a scale of 0.2 and 12 px
        // cells; gaps are (300 - 180) / 4 = 30, times 0.2, which is 6 px, so three cells and four
        // gaps fill 60 px.
        final int gap = (int) ((folderWidth - iconSize * 3) / 4 * scale);
        final Rect rect = new Rect();
        // Draws up to nine app icons in a 3x3 grid
        int cellIndex = 0;
        // Only the first nine children are examined. Children with a row above 0 are skipped
        // without taking a grid slot, so the icons that are drawn stay packed in order.
        for (int i = 0; i < 9 && i < folder.children.size(); ++i) {
            final AppInfo appInfo = (AppInfo) folder.children.get(i);
            if (appInfo.row <= 0) {
                final int row = cellIndex / 3;
                final int column = cellIndex % 3;
                cellIndex++;
                // The cell at column c and row r starts at c * (cell + gap) + gap, which leaves a
                // gap before the first cell and between cells.
                rect.left = column * (cellSize + gap) + gap;
                rect.right = rect.left + cellSize;
                rect.top = row * (cellSize + gap) + gap;
                rect.bottom = rect.top + cellSize;
                // Child icons go through getIconByIntent, so they are cached and may trigger a
                // content provider query.
                canvas.drawBitmap(this.getIconByIntent(appInfo.generateId()), null, rect, paint);
            }
        }
        this.bitmapCache.put(folder.generateId(), bitmap);
        return bitmap;
    }

    /**
     * Returns null only for a null key. On a cache miss it queries the favorites provider for rows
     * whose intent column equals the key and decodes the icon blob, falling back to the resized
     * system default icon. The result is cached in either case, so the provider is not queried
     * again for that key until eviction.
     */
    public Bitmap getIconByIntent(final String intent) {
        Bitmap bitmap = null;
        if (intent != null) {
            bitmap = (Bitmap) this.bitmapCache.get(intent);
            if (bitmap == null) {
                final Cursor query = this.context.getContentResolver().query(com.lanvafen.v8launcher.LaunchModel.FavoritesContent.CONTENT_URI, null, "intent=?", new String[]{intent}, null);
                if (query != null && query.getCount() > 0) {
                    // Only the first matching row is used.
                    query.moveToFirst();
                    final byte[] blob = query.getBlob(query.getColumnIndex("icon"));
                    if (blob != null) {
                        bitmap = BitmapFactory.decodeByteArray(blob, 0, blob.length);
                    }
                    if (bitmap == null) {
                        bitmap = this.loadResourceBitmap(android.R.mipmap.sym_def_app_icon);
                    }
                    this.bitmapCache.put(intent, bitmap);
                    com.lanvafen.v8launcher.LaunchModel.CursorUtils.closeCursor(query);
                } else {
                    com.lanvafen.v8launcher.LaunchModel.CursorUtils.closeCursor(query);
                    bitmap = this.loadResourceBitmap(android.R.mipmap.sym_def_app_icon);
                    this.bitmapCache.put(intent, bitmap);
                }
            }
        }
        return bitmap;
    }

    /**
     * Loads the activity's icon from its own application's resources. A package that cannot be
     * found, or an icon id of zero, gives the system default icon.
     */
    public Drawable getActivityIcon(final PackageManager packageManager, final ActivityInfo activityInfo) {
        Resources resourcesForApplication = null;
        try {
            resourcesForApplication = packageManager.getResourcesForApplication(activityInfo.applicationInfo);
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
        }
        if (resourcesForApplication != null) {
            final int iconResource = activityInfo.getIconResource();
            if (iconResource != 0) {
                return this.loadDrawable(resourcesForApplication, iconResource);
            }
        }
        return this.getDefaultDrawable();
    }

    /**
     * Seeds or replaces a cached bitmap in the same key space that getIconByIntent and
     * createFolderIcon use.
     */
    public void putIcon(final String key, final Bitmap bitmap) {
        this.bitmapCache.put(key, bitmap);
    }

    /**
     * Reads the id's file from the built-in default theme's icons folder in internal theme
     * storage, without resizing. Returns null if the file is missing or does not decode.
     */
    public Bitmap loadDefaultIcon(final int iconId) {
        Bitmap bitmap = null;
        final String path = StoragePaths.getInternalThemeDir(this.context) + File.separator + "default20160118" + File.separator + "icons" + File.separator + (String) IconProvider.iconNames.get(iconId);
        if (new File(path).exists()) {
            bitmap = BitmapFactory.decodeFile(path);
        }
        return bitmap;
    }

    /**
     * Tries, in order: the current theme's file, the default theme's file, a resource bitmap for
     * the id, and the system default icon. Any result that is not already the icon size is redrawn
     * to it. With no current theme, the system default icon is returned directly.
     */
    public Bitmap getThemeIcon(final int iconId) {
        final ThemeInfo currentTheme = ThemeManager.getInstance().currentTheme;
        Bitmap bitmap;
        if (currentTheme == null) {
            bitmap = this.loadResourceBitmap(android.R.mipmap.sym_def_app_icon);
        } else {
            final String iconName = (String) IconProvider.iconNames.get(iconId);
            String path;
            // The two built-in themes are stored in app-internal theme storage; every other theme
            // id is looked up under the general theme directory.
            if (currentTheme.themeId.equals("default20160118")) {
                path = StoragePaths.getInternalThemeDir(this.context) + File.separator + "default20160118" + File.separator + "icons" + File.separator + iconName;
            } else if ("ios20160118".equals(currentTheme.themeId)) {
                path = StoragePaths.getInternalThemeDir(this.context) + File.separator + "ios20160118" + File.separator + "icons" + File.separator + iconName;
            } else {
                path = StoragePaths.getThemeDir() + File.separator + currentTheme.themeId + File.separator + "icons" + File.separator + iconName;
            }
            bitmap = null;
            if (new File(path).exists()) {
                bitmap = BitmapFactory.decodeFile(path);
            }
            if (bitmap == null) {
                bitmap = this.loadDefaultIcon(iconId);
            }
            if (bitmap == null) {
                bitmap = this.loadResourceBitmap(iconId);
            }
            if (bitmap == null) {
                bitmap = this.loadResourceBitmap(android.R.mipmap.sym_def_app_icon);
            }
            final int iconSize = this.config.getIconSize();
            // Keeps theme icons the same size as other icons; for example, a 192 px theme file is
            // redrawn into a 144 px square when the icon size is 144.
            if (bitmap.getWidth() != iconSize || bitmap.getHeight() != iconSize) {
                final Bitmap scaled = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_4444);
                final Canvas canvas = new Canvas(scaled);
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                canvas.drawBitmap(bitmap, null, new Rect(0, 0, iconSize, iconSize), null);
                bitmap = scaled;
            }
        }
        return bitmap;
    }
}
