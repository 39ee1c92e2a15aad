package com.lanvafen.v8launcher.LaunchModel;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.lanvafen.v8launcher.ConfigItem;
import com.lanvafen.v8launcher.IconProvider;
import com.lanvafen.v8launcher.LayoutMetrics;
import com.lanvafen.v8launcher.ThreadHelper;
import com.lanvafen.v8launcher.activity.UsageStats;
import com.lanvafen.v8launcher.data.ActivityCategory;
import com.lanvafen.v8launcher.data.AppInfo;
import com.lanvafen.v8launcher.data.Folder;
import com.lanvafen.v8launcher.data.KnownActivities;
import com.lanvafen.v8launcher.data.LauncherItem;
import com.lanvafen.v8launcher.utils.FileNameHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The home screen's data: the rows of launcher.db (through LauncherProvider) held in itemMap and
 * folderMap. The work runs on the model's own thread through LaunchHandler, and the results reach
 * the callbacks on the main thread through LauncherTaskRunnable.
 * Messages: 1 reload, 2/3 package added/removed, 6 theme changed, 7 grid changed, 8 title,
 * 9 position, 10 icon, 11 delete, 12 install the iOS-style theme.
 * Callback codes: 100 screens bound, 101 screens added, 2/102 items loaded, 3 item removed,
 * 104 items changed, 6 ready, 105/106/107 prepare/finish/start.
 * Items: page is the container (-100 desktop, -101 dock, else the folder id), row the screen id,
 * column the cell and order the item type (-100 folder).
 */
public class LauncherModel {

    public final Context context;
    /**
     * Apps and built-in tiles by id, folder children and hidden apps included.
     */
    public final Map<Integer, AppInfo> itemMap = new ConcurrentHashMap<Integer, AppInfo>();
    public final Map<Integer, Folder> folderMap = new ConcurrentHashMap<Integer, Folder>();
    private final LayoutMetrics layoutMetrics;
    private final IconProvider iconProvider;
    private final LaunchHandler handler;
    private volatile LauncherCallbacks callback;
    /**
     * Screen ids in rank order. Only the model's thread changes it.
     */
    private final ArrayList<Integer> screens = new ArrayList<Integer>();
    private int nextRank = 0;
    private int maxScreenId = -1;

    public LauncherModel(Context context, LayoutMetrics layoutMetrics, IconProvider iconProvider) {
        this.context = context;
        this.layoutMetrics = layoutMetrics;
        this.iconProvider = iconProvider;
        HandlerThread thread = new HandlerThread("LauncherModel");
        thread.start();
        handler = new LaunchHandler(thread.getLooper());
        handler.setModel(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        context.registerReceiver(new PackageChangeReceiver(this), filter);
        // Apps on external storage come back together, so they are picked up by a reload.
        context.registerReceiver(new ReloadReceiver(this), new IntentFilter(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE));
        context.registerReceiver(new WeakModelReceiver(this), new IntentFilter(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE));
        context.getContentResolver().registerContentObserver(FavoritesContent.CONTENT_URI, true, new LauncherObserver(handler, this));
    }

    public void setCallback(LauncherCallbacks callback) {
        this.callback = callback;
    }

    public void sendMessage(int what, int arg, Object obj) {
        handler.sendMessage(handler.obtainMessage(what, arg, 0, obj));
    }

    public void notifyCallback(Object payload, int code) {
        LauncherCallbacks cb = callback;
        if (cb != null) {
            ThreadHelper.getMainHandler().post(new LauncherTaskRunnable(this, code, cb, payload));
        }
    }

    /**
     * A new screen id, above every id in use.
     */
    public synchronized int generateScreenId() {
        return ++maxScreenId;
    }

    public void reload() {
        sendMessage(1, -1, null);
    }

    /**
     * Reads workspaceScreens in rank order. The list returned is the model's own.
     */
    public List getScreenRanks() {
        screens.clear();
        Cursor c = context.getContentResolver().query(WorkspaceScreensContent.CONTENT_URI, null, null, null, "screenRank");
        if (c != null) {
            while (c.moveToNext()) {
                int screenId = c.getInt(c.getColumnIndex("_id"));
                screens.add(screenId);
                nextRank = Math.max(nextRank, c.getInt(c.getColumnIndex("screenRank")) + 1);
                synchronized (this) {
                    maxScreenId = Math.max(maxScreenId, screenId);
                }
            }
        }
        CursorUtils.closeCursor(c);
        return screens;
    }

    /**
     * Reads every row of favorites into the maps and returns the items shown on the desktop and
     * the dock: hidden apps are left out, and folder children go into their folders. With bind,
     * the items are also sent to the callbacks.
     */
    public List loadItems(List screenRanks, boolean bind) {
        Cursor c = context.getContentResolver().query(FavoritesContent.CONTENT_URI, null, null, null, null);
        if (c == null) {
            return null;
        }
        ArrayList<LauncherItem> items = new ArrayList<LauncherItem>();
        ArrayList<AppInfo> children = new ArrayList<AppInfo>();
        while (c.moveToNext()) {
            LauncherItem item = readItem(c);
            if (item instanceof Folder) {
                folderMap.put(item.id, (Folder) item);
            } else {
                itemMap.put(item.id, (AppInfo) item);
                if (((AppInfo) item).checked) {
                    continue;
                }
                if (item.page != -100 && item.page != -101) {
                    children.add((AppInfo) item);
                    continue;
                }
            }
            items.add(item);
        }
        CursorUtils.closeCursor(c);

        Collections.sort(children, new ShortcutComparator());
        for (AppInfo child : children) {
            Folder folder = folderMap.get(child.page);
            if (folder != null) {
                folder.children.add(child);
            } else {
                // The folder is gone: the child gets a free cell on the desktop when bound.
                child.page = -100;
                child.row = -1;
                items.add(child);
            }
        }
        for (Folder folder : folderMap.values()) {
            iconProvider.createFolderIcon(folder);
        }
        if (bind) {
            bindItems(items, screenRanks);
        }
        return items;
    }

    /**
     * On the first boot (nothing loaded) the default layout is made: the installed launcher apps
     * that KnownActivities knows take their cells on the first screen and the dock, the built-in
     * tiles of AppConfigTable theirs, and the other apps the free cells after them. Later, apps
     * installed while the launcher was not running fill free cells. Then everything is bound.
     */
    public void loadDefaultItems(List appItems, List folderItems, List screenRanks) {
        List<ResolveInfo> apps = queryLauncherApps(null);
        ArrayList<AppInfo> others = new ArrayList<AppInfo>();
        if (appItems.isEmpty()) {
            if (screenRanks.isEmpty()) {
                addScreen(generateScreenId());
            }
            int firstScreen = (Integer) screenRanks.get(0);
            for (ResolveInfo info : apps) {
                AppInfo app = createApp(info);
                ActivityCategory category = KnownActivities.findCategory(info.activityInfo.name);
                if (category != null && !isCellTaken(appItems, category.container, category.cell)) {
                    app.order = category.itemType;
                    placeAt(app, category.container, firstScreen, category.cell);
                    insertItem(app);
                    appItems.add(app);
                } else {
                    others.add(app);
                }
            }
            for (Object value : AppConfigTable.configs.values()) {
                ItemSpec spec = (ItemSpec) value;
                AppInfo app = createTile(spec);
                if (app != null) {
                    placeAt(app, spec.container, (Integer) screenRanks.get(spec.screen), spec.cell);
                    insertItem(app);
                    appItems.add(app);
                }
            }
        } else {
            for (ResolveInfo info : apps) {
                if (findApp(new ComponentName(info.activityInfo.packageName, info.activityInfo.name)) == null) {
                    others.add(createApp(info));
                }
            }
        }
        // Unplaced apps compare by title only.
        Collections.sort(others, new ShortcutComparator());
        for (AppInfo app : others) {
            placeItem(app, appItems);
            insertItem(app);
            appItems.add(app);
        }
        bindItems(appItems, screenRanks);
    }

    /**
     * Package added: its launcher activities that have no tile yet get one in a free cell.
     */
    public void addPackage(String packageName) {
        ArrayList<AppInfo> added = new ArrayList<AppInfo>();
        ArrayList<Integer> newScreens = new ArrayList<Integer>();
        List placed = getShownItems();
        for (ResolveInfo info : queryLauncherApps(packageName)) {
            if (findApp(new ComponentName(info.activityInfo.packageName, info.activityInfo.name)) != null) {
                continue;
            }
            AppInfo app = createApp(info);
            if (placeItem(app, placed)) {
                newScreens.add(app.row);
            }
            insertItem(app);
            placed.add(app);
            added.add(app);
        }
        refreshShortcuts(packageName);
        if (!newScreens.isEmpty()) {
            notifyCallback(newScreens, 101);
        }
        if (!added.isEmpty()) {
            notifyCallback(added, 2);
        }
    }

    /**
     * Package removed or replaced: the tiles of its activities that no longer resolve are
     * deleted.
     */
    public void removePackage(String packageName) {
        PackageManager pm = context.getPackageManager();
        for (AppInfo app : itemMap.values()) {
            if (isApp(app) && packageName.equals(app.intent.getComponent().getPackageName())
                    && pm.resolveActivity(app.intent, 0) == null) {
                deleteItem(app.id);
                notifyCallback(app, 3);
            }
        }
        refreshShortcuts(packageName);
    }

    /**
     * Theme changed: every icon is made again from the current theme, stored and redrawn.
     */
    public void refreshIcons() {
        ArrayList<LauncherItem> changed = new ArrayList<LauncherItem>();
        for (AppInfo app : itemMap.values()) {
            Bitmap icon = createIcon(app);
            // The live tiles (boost, calendar, clock) paint into their own cached bitmaps.
            if (app.order != 3 && app.order != 4 && app.order != 5) {
                iconProvider.putIcon(app.generateId(), icon);
            }
            saveIcon(app.id, icon);
            if (!app.checked) {
                changed.add(app);
            }
        }
        for (Folder folder : folderMap.values()) {
            saveIcon(folder.id, iconProvider.createFolderIcon(folder));
            changed.add(folder);
        }
        notifyCallback(changed, 104);
        notifyCallback(null, 6);
    }

    public void saveTitle(int id, String title) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        updateRow(id, values);
    }

    /**
     * Stores the item's container, screen and cell; an item with no row yet (a new folder) is
     * inserted, and a screen made in edit mode is written with its first item.
     */
    public void updateItemPosition(LauncherItem item) {
        if (item.page == -100 && item.row >= 0 && !screens.contains(item.row)) {
            addScreen(item.row);
        }
        if (savePosition(item) == 0) {
            insertItem(item);
        }
    }

    public void saveIcon(int id, Bitmap icon) {
        if (icon != null) {
            ContentValues values = new ContentValues();
            values.put("icon", flattenBitmap(icon));
            updateRow(id, values);
        }
    }

    public void deleteItem(int id) {
        context.getContentResolver().delete(FavoritesContent.CONTENT_URI, "_id=?", new String[]{String.valueOf(id)});
        itemMap.remove(id);
        folderMap.remove(id);
    }

    /**
     * Every app (not the built-in tiles), hidden ones included; checked means hidden.
     */
    public List getAppList() {
        ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
        for (AppInfo app : itemMap.values()) {
            if (isApp(app)) {
                apps.add(app);
            }
        }
        return apps;
    }

    /**
     * Hides (checked) or shows an app: it is stored as is_hidden, and its tile leaves the home
     * screen or comes back in a free cell.
     */
    public void setAppChecked(final AppInfo app, final boolean checked) {
        app.checked = checked;
        handler.post(new Runnable() {
            @Override
            public void run() {
                ContentValues values = new ContentValues();
                values.put("is_hidden", checked ? 1 : 0);
                updateRow(app.id, values);
                if (checked) {
                    notifyCallback(app, 3);
                } else {
                    ArrayList<Integer> newScreens = new ArrayList<Integer>();
                    app.row = -1;
                    if (placeItem(app, getShownItems())) {
                        newScreens.add(app.row);
                        notifyCallback(newScreens, 101);
                    }
                    savePosition(app);
                    ArrayList<AppInfo> added = new ArrayList<AppInfo>();
                    added.add(app);
                    notifyCallback(added, 2);
                }
            }
        });
    }

    public AppInfo findAppByPackage(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            for (AppInfo app : itemMap.values()) {
                if (isApp(app) && packageName.equals(app.intent.getComponent().getPackageName())) {
                    return app;
                }
            }
        }
        return null;
    }

    /**
     * Shown apps whose title holds the text, ignoring case, by title.
     */
    public List searchApps(String text) {
        ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
        if (!TextUtils.isEmpty(text)) {
            String query = text.toLowerCase(Locale.getDefault());
            for (AppInfo app : itemMap.values()) {
                if (isApp(app) && !app.checked && app.title != null
                        && app.title.toLowerCase(Locale.getDefault()).contains(query)) {
                    apps.add(app);
                }
            }
            Collections.sort(apps, new Comparator<AppInfo>() {
                @Override
                public int compare(AppInfo lhs, AppInfo rhs) {
                    return lhs.title.compareToIgnoreCase(rhs.title);
                }
            });
        }
        return apps;
    }

    /**
     * The apps of the launch record (Launcher.getUsageStats) that are still shown, the latest
     * last.
     */
    public List<AppInfo> getHistory() {
        ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
        for (String id : new UsageStats(context).getRecentIds()) {
            for (AppInfo app : itemMap.values()) {
                if (isApp(app) && !app.checked && id.equals(app.generateId())) {
                    apps.add(app);
                    break;
                }
            }
        }
        return apps;
    }

    /**
     * Sends the screens that hold items (100) and the items (102). Items that do not fit their
     * screen or the dock, or whose screen is gone, move to free cells; empty screens are dropped.
     */
    private void bindItems(List items, List screenRanks) {
        int capacity = layoutMetrics.getPageAppRows() * layoutMetrics.getPageAppColumns();
        int dockCount = 0;
        int[] counts = new int[screenRanks.size()];
        ArrayList<LauncherItem> bound = new ArrayList<LauncherItem>();
        ArrayList<LauncherItem> overflow = new ArrayList<LauncherItem>();
        Collections.sort(items, new ShortcutComparator());
        for (Object o : items) {
            LauncherItem item = (LauncherItem) o;
            if (item instanceof Folder ? ((Folder) item).children.isEmpty() : !isEnabled((AppInfo) item)) {
                continue;
            }
            int index = screenRanks.indexOf(item.row);
            if (item.page == -101 && dockCount < layoutMetrics.getDockAppColumns()) {
                dockCount++;
                bound.add(item);
            } else if (item.page == -100 && index >= 0 && counts[index] < capacity) {
                counts[index]++;
                bound.add(item);
            } else {
                item.page = -100;
                item.row = -1;
                overflow.add(item);
            }
        }
        for (LauncherItem item : overflow) {
            placeItem(item, bound);
            savePosition(item);
            bound.add(item);
        }
        Collections.sort(bound, new ShortcutComparator());

        ArrayList<Integer> boundScreens = new ArrayList<Integer>();
        for (Object screen : new ArrayList<Object>(screenRanks)) {
            boolean used = false;
            for (LauncherItem item : bound) {
                used |= item.page == -100 && screen.equals(item.row);
            }
            if (used) {
                boundScreens.add((Integer) screen);
            } else {
                screenRanks.remove(screen);
                context.getContentResolver().delete(WorkspaceScreensContent.CONTENT_URI, "_id=?", new String[]{String.valueOf(screen)});
            }
        }
        notifyCallback(boundScreens, 100);
        notifyCallback(bound, 102);
    }

    /**
     * Puts the item after the last cell of the first screen with room, or on a new screen; true
     * when a screen was added.
     */
    private boolean placeItem(LauncherItem item, List placed) {
        int capacity = layoutMetrics.getPageAppRows() * layoutMetrics.getPageAppColumns();
        for (Integer screen : screens) {
            int count = 0;
            int lastCell = -1;
            for (Object o : placed) {
                LauncherItem other = (LauncherItem) o;
                if (other != item && other.page == -100 && other.row == screen) {
                    count++;
                    lastCell = Math.max(lastCell, other.column);
                }
            }
            if (count < capacity) {
                placeAt(item, -100, screen, lastCell + 1);
                return false;
            }
        }
        int screen = generateScreenId();
        addScreen(screen);
        placeAt(item, -100, screen, 0);
        return true;
    }

    private void placeAt(LauncherItem item, int container, int screen, int cell) {
        item.page = container;
        item.row = container == -100 ? screen : 0;
        item.column = cell;
    }

    private boolean isCellTaken(List items, int container, int cell) {
        for (Object o : items) {
            LauncherItem item = (LauncherItem) o;
            if (item.page == container && item.column == cell) {
                return true;
            }
        }
        return false;
    }

    /**
     * The shown items on the desktop and the dock.
     */
    private List getShownItems() {
        ArrayList<LauncherItem> items = new ArrayList<LauncherItem>();
        for (AppInfo app : itemMap.values()) {
            if (!app.checked && (app.page == -100 || app.page == -101)) {
                items.add(app);
            }
        }
        for (Folder folder : folderMap.values()) {
            if (folder.page == -100 || folder.page == -101) {
                items.add(folder);
            }
        }
        return items;
    }

    private void addScreen(int screenId) {
        ContentValues values = new ContentValues();
        values.put("_id", screenId);
        values.put("screenRank", nextRank++);
        context.getContentResolver().insert(WorkspaceScreensContent.CONTENT_URI, values);
        screens.add(screenId);
        synchronized (this) {
            maxScreenId = Math.max(maxScreenId, screenId);
        }
    }

    private LauncherItem readItem(Cursor c) {
        int itemType = c.getInt(c.getColumnIndex("itemType"));
        LauncherItem item;
        ItemSpec spec = null;
        if (itemType == -100) {
            item = new Folder();
        } else {
            AppInfo app = new AppInfo();
            app.order = itemType;
            spec = (ItemSpec) AppConfigTable.configs.get(itemType);
            if (spec != null) {
                if (spec.targetActivity != null) {
                    app.intent = new Intent(context, spec.targetActivity);
                }
            } else {
                // The intent column holds generateId: "{package/class}".
                String key = c.getString(c.getColumnIndex("intent"));
                ComponentName component = key == null || key.length() < 2 ? null
                        : ComponentName.unflattenFromString(key.substring(1, key.length() - 1));
                if (component != null) {
                    app.intent = createLaunchIntent(component);
                }
            }
            app.visible = c.getInt(c.getColumnIndex("is_system")) != 0;
            app.checked = c.getInt(c.getColumnIndex("is_hidden")) != 0;
            item = app;
        }
        item.id = c.getInt(c.getColumnIndex("_id"));
        item.title = c.getString(c.getColumnIndex("title"));
        if (item.title == null) {
            item.title = "";
        }
        item.page = c.getInt(c.getColumnIndex("container"));
        item.row = c.getInt(c.getColumnIndex("screen"));
        item.column = c.getInt(c.getColumnIndex("cell"));
        if (item instanceof AppInfo) {
            AppInfo app = (AppInfo) item;
            if (spec instanceof ShortcutInfo) {
                fillShortcut(app, ((ShortcutInfo) spec).promoConfig);
            }
            byte[] blob = c.getBlob(c.getColumnIndex("icon"));
            Bitmap icon = blob == null ? null : BitmapFactory.decodeByteArray(blob, 0, blob.length);
            iconProvider.putIcon(app.generateId(), icon != null ? icon : createIcon(app));
        }
        return item;
    }

    private void insertItem(LauncherItem item) {
        ContentValues values = new ContentValues();
        values.put("_id", item.id);
        values.put("title", item.title);
        values.put("container", item.page);
        values.put("screen", item.row);
        values.put("cell", item.column);
        values.put("itemType", item.order);
        Bitmap icon;
        if (item instanceof Folder) {
            Folder folder = (Folder) item;
            values.put("intent", folder.generateId());
            icon = iconProvider.createFolderIcon(folder);
            folderMap.put(folder.id, folder);
        } else {
            AppInfo app = (AppInfo) item;
            ItemSpec spec = (ItemSpec) AppConfigTable.configs.get(app.order);
            values.put("intent", app.generateId());
            values.put("version_code", spec == null ? 0 : spec.versionCode);
            values.put("is_system", app.visible ? 1 : 0);
            values.put("is_hidden", app.checked ? 1 : 0);
            if (spec instanceof ShortcutInfo) {
                ConfigItem config = ((ShortcutInfo) spec).promoConfig;
                values.put("pkgName", config.packageName);
                values.put("downloadUrl", config.downloadUrl);
                values.put("iconUrl", config.iconUrl);
            } else if (app.intent != null && app.intent.getComponent() != null) {
                values.put("pkgName", app.intent.getComponent().getPackageName());
            }
            icon = createIcon(app);
            iconProvider.putIcon(app.generateId(), icon);
            itemMap.put(app.id, app);
        }
        values.put("icon", flattenBitmap(icon));
        context.getContentResolver().insert(FavoritesContent.CONTENT_URI, values);
    }

    private int savePosition(LauncherItem item) {
        ContentValues values = new ContentValues();
        values.put("container", item.page);
        values.put("screen", item.row);
        values.put("cell", item.column);
        return updateRow(item.id, values);
    }

    private int updateRow(int id, ContentValues values) {
        return context.getContentResolver().update(FavoritesContent.CONTENT_URI, values, "_id=?", new String[]{String.valueOf(id)});
    }

    private AppInfo createApp(ResolveInfo info) {
        AppInfo app = new AppInfo();
        app.activityInfo = info.activityInfo;
        app.title = String.valueOf(info.loadLabel(context.getPackageManager()));
        app.intent = createLaunchIntent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        // Apps that can be uninstalled show the uninstall badge in edit mode.
        app.visible = (info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        return app;
    }

    /**
     * A built-in tile; null for a promo tile whose config is switched off.
     */
    private AppInfo createTile(ItemSpec spec) {
        AppInfo app = new AppInfo();
        app.order = spec.itemType;
        app.title = context.getString(spec.titleRes);
        app.visible = spec.systemItem;
        if (spec.targetActivity != null) {
            app.intent = new Intent(context, spec.targetActivity);
        }
        if (spec instanceof ShortcutInfo) {
            ConfigItem config = ((ShortcutInfo) spec).promoConfig;
            if (!config.enabled) {
                return null;
            }
            if (!TextUtils.isEmpty(config.title)) {
                app.title = config.title;
            }
            fillShortcut(app, config);
        }
        return app;
    }

    /**
     * Promo tiles (types 7, 11, 12): the label and install target come from their config, and the
     * intent opens the promoted app when it is installed.
     */
    private void fillShortcut(AppInfo app, ConfigItem config) {
        app.label = TextUtils.isEmpty(config.title) ? app.title : config.title;
        app.groupKey = config.downloadUrl;
        app.intent = TextUtils.isEmpty(config.packageName) ? null
                : context.getPackageManager().getLaunchIntentForPackage(config.packageName);
    }

    private void refreshShortcuts(String packageName) {
        for (AppInfo app : itemMap.values()) {
            Object spec = AppConfigTable.configs.get(app.order);
            if (spec instanceof ShortcutInfo && packageName.equals(((ShortcutInfo) spec).promoConfig.packageName)) {
                fillShortcut(app, ((ShortcutInfo) spec).promoConfig);
            }
        }
    }

    private boolean isEnabled(AppInfo app) {
        Object spec = AppConfigTable.configs.get(app.order);
        return !(spec instanceof ShortcutInfo) || ((ShortcutInfo) spec).promoConfig.enabled;
    }

    /**
     * An installed app's tile, not a built-in one.
     */
    private boolean isApp(AppInfo app) {
        return app.intent != null && app.intent.getComponent() != null
                && AppConfigTable.configs.get(app.order) == null;
    }

    private AppInfo findApp(ComponentName component) {
        for (AppInfo app : itemMap.values()) {
            if (isApp(app) && component.equals(app.intent.getComponent())) {
                return app;
            }
        }
        return null;
    }

    private Intent createLaunchIntent(ComponentName component) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(component);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return intent;
    }

    /**
     * The launcher activities of one package, or of all when packageName is null; this app's own
     * are left out.
     */
    private List<ResolveInfo> queryLauncherApps(String packageName) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        if (packageName != null) {
            intent.setPackage(packageName);
        }
        List<ResolveInfo> apps = new ArrayList<ResolveInfo>();
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
            if (!context.getPackageName().equals(info.activityInfo.packageName)) {
                apps.add(info);
            }
        }
        return apps;
    }

    /**
     * Built-in tiles take their theme icon (a promo tile the icon its config names, once
     * downloaded), apps that KnownActivities knows the theme's icon of their kind, and other apps
     * their own icon on the theme's common background.
     */
    private Bitmap createIcon(AppInfo app) {
        ItemSpec spec = (ItemSpec) AppConfigTable.configs.get(app.order);
        if (spec instanceof ShortcutInfo) {
            String iconUrl = ((ShortcutInfo) spec).promoConfig.iconUrl;
            if (!TextUtils.isEmpty(iconUrl)) {
                File file = context.getFileStreamPath(FileNameHelper.toFileName(iconUrl));
                Bitmap icon = file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
                if (icon != null) {
                    return icon;
                }
            }
        }
        if (spec != null && spec.iconId != -1) {
            return iconProvider.getThemeIcon(spec.iconId);
        }
        ComponentName component = app.intent == null ? null : app.intent.getComponent();
        ActivityCategory category = component == null ? null : KnownActivities.findCategory(component.getClassName());
        if (category != null && category.iconId != -1) {
            return iconProvider.getThemeIcon(category.iconId);
        }
        PackageManager pm = context.getPackageManager();
        if (app.activityInfo == null && app.intent != null) {
            ResolveInfo info = pm.resolveActivity(app.intent, 0);
            if (info != null) {
                app.activityInfo = info.activityInfo;
            }
        }
        int size = layoutMetrics.getIconSize();
        Bitmap icon = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        if (app.activityInfo != null) {
            Drawable drawable = iconProvider.getActivityIcon(pm, app.activityInfo);
            drawable.setBounds(0, 0, size, size);
            drawable.draw(new Canvas(icon));
        }
        return iconProvider.overlayIcon(icon, iconProvider.getThemeIcon(117));
    }

    private static byte[] flattenBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
