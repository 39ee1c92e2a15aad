/*
 * Runs the home screen activity, which drives a shared LauncherModel and draws what it returns. In
 * onCreate it gets the layout metrics and model from LaunchServices, fills the workspace config
 * items from preferences, registers itself as the model's callback, sends message 1 and then binds
 * the views. The model answers through the callbacks: onPrepare clears the screens, the bound and
 * loaded callbacks add screens and wrapped cells to workSpace, and onReady and onFinish end the
 * load. Edits go back the other way: saveAllScreens writes each cell's page, row and column into
 * its data entity and sends it to the model. Resume, pause and page switches trigger wallpaper
 * refreshes, a reminder notification, a daily reload, and prompts that share one dialog_container,
 * so only one can show at a time.
 */
package com.lanvafen.v8launcher.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvafen.v8launcher.AppItem;
import com.lanvafen.v8launcher.BoostItem;
import com.lanvafen.v8launcher.CalendarItem;
import com.lanvafen.v8launcher.ClockItem;
import com.lanvafen.v8launcher.ConfigItem;
import com.lanvafen.v8launcher.DefaultLauncherFragment;
import com.lanvafen.v8launcher.DragController;
import com.lanvafen.v8launcher.InstanceCache;
import com.lanvafen.v8launcher.LaunchModel.LaunchServices;
import com.lanvafen.v8launcher.LaunchModel.LauncherCallbacks;
import com.lanvafen.v8launcher.LaunchModel.LauncherModel;
import com.lanvafen.v8launcher.LauncherItem;
import com.lanvafen.v8launcher.LayoutMetrics;
import com.lanvafen.v8launcher.LocationDialogFragment;
import com.lanvafen.v8launcher.FolderItem;
import com.lanvafen.v8launcher.NotificationHelper;
import com.lanvafen.v8launcher.R;
import com.lanvafen.v8launcher.RateDialogFragment;
import com.lanvafen.v8launcher.ResumeReporter;
import com.lanvafen.v8launcher.ServerConfigLoader;
import com.lanvafen.v8launcher.ShortcutClickItem;
import com.lanvafen.v8launcher.ShortcutItem;
import com.lanvafen.v8launcher.StoragePaths;
import com.lanvafen.v8launcher.TaskClickItem;
import com.lanvafen.v8launcher.ThreeDTouchFragment;
import com.lanvafen.v8launcher.UpdateFragment;
import com.lanvafen.v8launcher.WebLinkItem;
import com.lanvafen.v8launcher.WorkspaceConfig;
import com.lanvafen.v8launcher.data.AppInfo;
import com.lanvafen.v8launcher.data.Folder;
import com.lanvafen.v8launcher.data.ThemeInfo;
import com.lanvafen.v8launcher.data.ThemeManager;
import com.lanvafen.v8launcher.service.CommonIntentService;
import com.lanvafen.v8launcher.utils.BitmapScaler;
import com.lanvafen.v8launcher.utils.DeviceInfo;
import com.lanvafen.v8launcher.utils.BlurUtils;
import com.lanvafen.v8launcher.utils.SharedPrefs;
import com.lanvafen.v8launcher.utils.ViewUtils;
import com.lanvafen.v8launcher.widget.AdCellLayout;
import com.lanvafen.v8launcher.widget.CellGridView;
import com.lanvafen.v8launcher.widget.DragDownSearchPageContainer;
import com.lanvafen.v8launcher.widget.DragLayer;
import com.lanvafen.v8launcher.widget.FolderLayer;
import com.lanvafen.v8launcher.widget.HotSeatBar;
import com.lanvafen.v8launcher.widget.HwcItem;
import com.lanvafen.v8launcher.widget.PageSwitchListener;
import com.lanvafen.v8launcher.widget.ScreenPagedView;
import com.lanvafen.v8launcher.widget.SearchWidget;
import com.lanvafen.v8launcher.widget.Touch3dLayer;
import com.lanvafen.v8launcher.widget.WorkSpace;
import com.lanvafen.v8launcher.widget.WorkSpaceState;

import hugo.weaving.DebugLog;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * The same instance is both the model's callback target and the workspace's page switch listener,
 * and the model keeps it as its callback until onDestroy sets the callback to null.
 */
public class Launcher extends Activity implements LauncherCallbacks, PageSwitchListener {
    private final boolean debugMode = false;
    private final String logTag = getClass().getSimpleName();
    private DragController dragController;
    private LayoutMetrics layoutMetrics;
    private LauncherModel launchModel;
    private SearchWidget searchWidget;
    private DragLayer dragLayer;
    private DragDownSearchPageContainer searchContainer;
    private FolderLayer folderLayer;
    private Touch3dLayer touch3dLayer;
    private WorkSpace workSpace;
    private View dragAnchor;
    private View dockBar;
    private View hotSeatContainer;
    private HotSeatBar hotSeat;
    private ImageView wallpaperImage;
    private ImageView wallpaperBlurImage;
    private View loadingView;
    /**
     * Counts page switches; the 3D touch prompt is considered only after three switches have been
     * counted.
     */
    private int pageChangeCount;
    private ServerConfigLoader serverConfigLoader;
    private Bitmap wallpaperBitmap;
    private boolean attached = false;
    /**
     * wasAttached makes releaseResources run at most once per attach, even if the detach is
     * reported again.
     */
    private boolean wasAttached = false;
    /**
     * Set to true by onPrepare and back to false by onFinish, so it is true while a model load is
     * in progress.
     */
    private boolean workspaceActive = true;
    /**
     * Starts as true and stays true until the first onResume sets it to false.
     */
    private boolean paused = true;
    /**
     * Set from outside through setResumedFromPause; while it is true, onPause does not save an
     * edit in progress. Each onResume resets it.
     */
    private boolean resumedFromPause = false;
    private UsageStats usageStats;

    @Override
    public void onPageSwitched(View view, int index) {
        // Any page other than 0 or 1 asks for the default launcher prompt. For example, a switch
        // to page 2 calls showDefaultLauncherDialog, which does nothing if the pref is already set
        // or a dialog or edit is active.
        if (index != 0 && index != 1) {
            showDefaultLauncherDialog();
        }
        // The count is checked before it is incremented. The first three switches see counts 0, 1
        // and 2, so only the fourth and later switches to page 1 can show the 3D touch prompt.
        if (pageChangeCount >= 3 && index == 1) {
            show3dTouchDialogIfNeeded();
        }
        pageChangeCount++;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        prepareAttach();
        enableTransparentStatusBar();
        wasAttached = true;
        attached = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        // Without this guard, a detach with no matching attach would call releaseResources again.
        if (wasAttached) {
            releaseResources();
            wasAttached = false;
        }
    }

    @Override
    public void onBackPressed() {
        // Each back press handles exactly one layer, checked from the top down: the 3D touch menu,
        // the search page, edit mode, an open folder, and otherwise a scroll to the default page.
        if (touch3dLayer.isShowing()) {
            // A 3D touch menu whose isChanged is true stays open, and the press is consumed
            // without doing anything else.
            if (!touch3dLayer.isChanged()) {
                touch3dLayer.hide();
            }
        } else if (searchContainer.isVisible()) {
            searchContainer.hide();
        } else if (workSpace.isEditing()) {
            // Leaving edit mode by back goes through saveAllScreens, which also returns the
            // workspace to NORMAL.
            saveAllScreens();
        } else if (folderLayer.isOpen()) {
            closeFolder();
        } else {
            workSpace.scrollToDefaultPage(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // LaunchServices must be initialised first, because the metrics and model are read from it
        // on the next lines.
        LaunchServices.getInstance().init(getApplicationContext());
        dragController = new DragController(this);
        layoutMetrics = LaunchServices.getInstance().getLayoutMetrics();
        launchModel = LaunchServices.getInstance().getLaunchModel();
        // The three config items are filled from preferences before the model is asked to load.
        setupAdViews();
        // The callback is registered before message 1 is sent, so the results of that load reach
        // this activity.
        launchModel.setCallback(this);
        launchModel.sendMessage(1, -1, null);
        // The search widget is created here and later placed as the workspace's custom content in
        // onScreensBound.
        searchWidget = new SearchWidget(this);
        setContentView(R.layout.activity_launcher);
        bindViews();
        // Runs after bindViews, so the views it lays out have already been found.
        layoutMetrics.layoutLauncherViews(this);
        showLocationDialogIfNeeded();
        // The rate prompt's interval is measured from this time, so every new creation restarts
        // it. With the default interval of 2, showRateDialogIfNeeded waits 2 days after the most
        // recent creation.
        SharedPrefs.saveLong(this, "pref_rate_dialog_time", System.currentTimeMillis());
        serverConfigLoader = new ServerConfigLoader();
        usageStats = new UsageStats(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity as the model's callback, so a destroyed instance is no longer
        // called.
        launchModel.setCallback(null);
    }

    private void releaseResources() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with resultCode 100 are not passed to super; every other result is.
        if (resultCode == 100) {
            if (launchModel == null) {
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A non-empty NOTIFICATION_INTENT_NAME extra records the clean-up as done and cancels the
        // notification.
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("NOTIFICATION_INTENT_NAME"))) {
            SharedPrefs.saveBoolean(getApplicationContext(), "pref_notification_clean_up", true);
            NotificationHelper.cancelNotification(getApplicationContext());
        }
        // Every new intent, with or without the extra, then acts like a back press and closes the
        // top layer or scrolls to the default page.
        onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        workSpace.pauseWidgetRefresh();
        // An edit in progress is saved when the activity leaves, unless resumedFromPause was set
        // before the pause.
        if (workSpace.isEditing() && !resumedFromPause) {
            saveAllScreens();
        }
        // Leaving posts the clean-up reminder once in notification_remind_time days (default 3);
        // a new install starts counting at its first leave.
        long lastReminder = SharedPrefs.getLong(this, "pref_notification_remind_time");
        if (lastReminder < 0 || DeviceInfo.isOlderThanDays(System.currentTimeMillis(), lastReminder, SharedPrefs.getInt(this, "notification_remind_time", 3))) {
            SharedPrefs.saveLong(this, "pref_notification_remind_time", System.currentTimeMillis());
            if (lastReminder >= 0) {
                CommonIntentService.startNotification(this);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumedFromPause = false;
        paused = false;
        // Refreshes on every resume; refreshWallpaper skips rescaling when the wallpaper bitmap
        // has not changed.
        refreshWallpaper();
        workSpace.onResume();
        hotSeat.getLayout().getAppContainer().setEditMode(true);
        if (serverConfigLoader != null) {
            // The loader is null-checked here and then asked to reload the server config if it is
            // stale.
            serverConfigLoader.loadServerConfigIfStale(this);
        }
        showUpgradeDialogIfNeeded();
        showRateDialogIfNeeded();
        ResumeReporter.report(getApplicationContext());
        // Runs last. A due reload sends message 1 to the model again and changes the loading text.
        refreshAdsIfDue();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        int keyCode = keyEvent.getKeyCode();
        boolean result;
        // The HOME key is consumed so it never reaches the default handling
        switch (keyEvent.getAction()) {
            case KeyEvent.ACTION_DOWN:
                switch (keyCode) {
                    case KeyEvent.KEYCODE_HOME:
                        return true;
                }
                break;
            case KeyEvent.ACTION_UP:
                switch (keyCode) {
                    case KeyEvent.KEYCODE_HOME:
                        return true;
                }
                break;
        }
        // Any key other than HOME, and any HOME action other than down and up, goes to the default
        // dispatch.
        result = super.dispatchKeyEvent(keyEvent);
        return result;
    }

    public LayoutMetrics getLayoutMetrics() {
        return layoutMetrics;
    }

    public SearchWidget getSearchWidget() {
        return searchWidget;
    }

    public LauncherModel getLaunchModel() {
        return launchModel;
    }

    /**
     * The launch record that AppItem writes on every launch and LauncherModel.getHistory reads.
     */
    public UsageStats getUsageStats() {
        return usageStats;
    }


    private void bindViews() {
        dragAnchor = findViewById(R.id.drag_anchor);
        wallpaperImage = (ImageView) findViewById(R.id.wallpaper);
        wallpaperBlurImage = (ImageView) findViewById(R.id.blur_wallpaper);
        dragLayer = (DragLayer) findViewById(R.id.drag_layer);
        searchContainer = (DragDownSearchPageContainer) findViewById(R.id.search_container);
        // The search page starts hidden; onBackPressed tests its visibility before handling edit
        // mode or folders.
        searchContainer.setVisibility(View.GONE);
        folderLayer = (FolderLayer) findViewById(R.id.folder_overlay);
        touch3dLayer = (Touch3dLayer) findViewById(R.id.touch_overlay);
        // The workspace and dock are looked up inside the drag layer, while the other views are
        // looked up in the whole content view.
        workSpace = (WorkSpace) dragLayer.findViewById(R.id.workspace);
        workSpace.setPageSwitchListener(this);
        dockBar = dragLayer.findViewById(R.id.dock_bar);
        loadingView = findViewById(R.id.loading_view);

        // On API 16 and later, the anchor is laid out behind the status and navigation bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            dragAnchor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // The drag layer gets the shared drag controller before the workspace does, and the
        // controller gets the drag layer as its drag view last.
        dragLayer.setup(this, dragController);
        hotSeatContainer = findViewById(R.id.hot_seat_container);
        hotSeat = (HotSeatBar) findViewById(R.id.hot_seat);
        workSpace.setHapticFeedbackEnabled(false);
        workSpace.setup(dragController);
        dragController.setDragView(dragLayer);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void enableTransparentStatusBar() {
        // Only on Android 5 and later. The translucent flags are cleared and system bar
        // backgrounds are enabled, because setStatusBarColor has no effect without that.
        if (ViewUtils.ANDROID_5_PLUS) {
            Window window = getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            // The OR keeps any visibility bits that are already set.
            attributes.systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    private void prepareAttach() {

    }

    @Override
    public void onPrepare() {
        // Screens and hot seat cells are cleared before a reload so that the reload does not
        // duplicate them, and the dock takes the column count now set. workspaceActive stays true
        // until the load finishes.
        loadingView.setVisibility(View.VISIBLE);
        setWorkspaceActive(true);
        workSpace.clearScreens();
        hotSeat.clearCells();
        hotSeat.layoutCells();
    }

    @Override
    public void onFinish() {
        // The load has ended, and the location prompt is tried again in case the first try was
        // blocked.
        setWorkspaceActive(false);
        showLocationDialogIfNeeded();
        // On the first boot, applyFirstBootWallpaper hides the loading view itself. On later
        // boots, the wallpaper is refreshed and the view is hidden here.
        if (SharedPrefs.getBoolean(this, "pref_is_first_boot", true)) {
            applyFirstBootWallpaper();
            SharedPrefs.saveBoolean(this, "pref_is_first_boot", false);
        } else {
            refreshWallpaper();
            loadingView.setVisibility(View.GONE);
        }
        // Stamps the end of each finished load, and refreshAdsIfDue compares against this time.
        SharedPrefs.saveLong(this, "PREF_LATEST_AD_REFRESH_TIEM", System.currentTimeMillis());
    }

    public View getDragAnchor() {
        return dragAnchor;
    }

    public WorkSpace getWorkSpace() {
        return workSpace;
    }

    public View getHotSeatContainer() {
        return hotSeatContainer;
    }

    public HotSeatBar getHotSeat() {
        return hotSeat;
    }

    public ImageView getWallpaperBlurImage() {
        return wallpaperBlurImage;
    }


    public DragLayer getDragLayer() {
        return dragLayer;
    }


    public DragDownSearchPageContainer getSearchContainer() {
        return searchContainer;
    }

    public FolderLayer getFolderLayer() {
        return folderLayer;
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, Launcher.class);
    }


    public void closeFolder() {
        folderLayer.close();
    }

    public void enterEditMode() {
        // Switching the workspace to EDITING also makes the folder layer refresh its page state.
        workSpace.setState(WorkSpaceState.EDITING);
        folderLayer.refreshPageState();
    }

    public void saveAllScreens() {
        // Desktop screens are stored with -100, the hot seat with -101
        Iterator<Integer> iterator = workSpace.getScreenOrder().iterator();
        while (iterator.hasNext()) {
            int sequence = iterator.next();
            AdCellLayout screen = workSpace.getScreen(sequence);
            if (screen != null) {
                updateCellPositions(-100, sequence, screen.getAppContainer());
            }
        }
        // The hot seat is a single grid and always uses row 0.
        updateCellPositions(-101, 0, hotSeat.getLayout().getAppContainer());
        // Once the positions are sent, the workspace returns to NORMAL, any drag is ended and the
        // folder view is refreshed.
        workSpace.setState(WorkSpaceState.NORMAL);
        dragController.endDrag();
        folderLayer.refreshFolder();
    }

    public void show3dTouchMenu(View view, AppItem item) {
        // Nothing is shown in edit mode, or when the 3D touch layer already reports a change.
        if (!workSpace.isEditing()) {
            if (!touch3dLayer.isChanged()) {
                Rect bounds = item.getIconBounds();
                // The icon's top-left corner is converted from the view's coordinates to
                // dragAnchor's coordinates, which the overlay uses to place itself.
                int[] position = new int[]{bounds.left, bounds.top};
                ViewUtils.convertPointToAncestor(view, dragAnchor, position, true);
                touch3dLayer.show(item, position);
            }
        }
    }

    /**
     * 显示文件夹弹窗
     */
    public void showFolderPopup(View parent, FolderItem cell) {
        // Null arguments fail right away with NullPointerException instead of failing later in the
        // folder layer.
        if (parent == null || cell == null) {
            throw new NullPointerException();
        }
        Rect bounds = cell.getIconBounds();
        int[] position = new int[]{bounds.left, bounds.top};
        ViewUtils.convertPointToAncestor(parent, dragAnchor, position, true);
        folderLayer.open(cell, position);
    }

    public void showItemPopup(View parent, LauncherItem item, int x, int y) {
        // A drag starts only in edit mode. Unlike the folder and 3D touch popups, the position is
        // converted into the drag layer's coordinates.
        if (item != null && workSpace.isEditing()) {
            Rect bounds = item.getBounds();
            int[] position = new int[]{bounds.left, bounds.top};
            ViewUtils.convertPointToAncestor(parent, dragLayer, position, true);
            dragController.startDrag(item, position);
        }
    }

    @Override
    public void onItemRemoved(com.lanvafen.v8launcher.data.LauncherItem launcherItem) {
        // The item is removed by id from every workspace screen, from the open folder's pages and
        // from the hot seat.
        removeAppFromScreens(workSpace, launcherItem.id);
        if (folderLayer.isOpen()) {
            removeAppFromScreens(folderLayer.getFolderPagedView(), launcherItem.id);
            // When the removal empties the open folder, the folder layer is made INVISIBLE rather
            // than closed.
            if (folderLayer.getFolderCell().getInfo().children.size() == 0) {
                folderLayer.setVisibility(View.INVISIBLE);
            }
        }
        removeAppFromCells(hotSeat.getLayout().getAppContainer(), launcherItem.id);
    }

    @Override
    public void onScreensBound(ArrayList<Integer> bindedItems) {
        onScreensAdded(bindedItems);
        // With no screens bound, toggleExtraScreen is called so the workspace is not left with no
        // page.
        if (bindedItems.size() == 0) {
            workSpace.toggleExtraScreen();
        }
        workSpace.addCustomContent();
        // After the custom content is added, page 1 is selected. onPageSwitched treats pages 0 and
        // 1 as the pages that do not trigger the default launcher prompt.
        workSpace.setCurrentPage(1);
        workSpace.setCustomContent(searchWidget, searchWidget);
    }

    @Override
    public void onScreensAdded(ArrayList<Integer> screens) {
        // Screens are inserted in list order, each one before the extra screen, so the extra
        // screen stays last.
        for (int i = 0, count = screens.size(); i < count; i++) {
            int page = screens.get(i);
            workSpace.addScreenBeforeExtra(page);
        }
    }

    @Override
    public void onItemsLoaded(ArrayList<com.lanvafen.v8launcher.data.LauncherItem> loadedItems) {
        for (int i = 0; i < loadedItems.size(); i++) {
            com.lanvafen.v8launcher.data.LauncherItem item = loadedItems.get(i);
            LauncherItem wrapped = null;
            // order selects the wrapper, and -100 marks a folder. Any other unmatched type
            // becomes a plain AppItem. Every type except -100 must be an AppInfo, or the cast
            // throws.
            switch (item.order) {
                case -100:
                    wrapped = new FolderItem(this, (Folder) item);
                    break;
                case 3:
                    wrapped = new BoostItem(this, (AppInfo) item);
                    break;
                case 4:
                    wrapped = new CalendarItem(this, (AppInfo) item);
                    break;
                case 5:
                    wrapped = new ClockItem(this, (AppInfo) item);
                    break;
                case 6:
                    wrapped = new HwcItem(this, (AppInfo) item);
                    break;

                case 7:
                    // Types 7, 11 and 12 all become ShortcutItem, with the shortcut info built
                    // from the label and groupKey by a factory that differs for each type.
                    wrapped = new ShortcutItem(this, (AppInfo) item, ShortcutItem.createInfoType7(((AppInfo) item).label, ((AppInfo) item).groupKey));
                    break;
                case 8:
                    wrapped = new ShortcutClickItem(this, (AppInfo) item);
                    break;
                case 9:
                    wrapped = new TaskClickItem(this, (AppInfo) item);
                    break;
                case 10:
                    wrapped = new WebLinkItem(this, (AppInfo) item);
                    break;

                case 11:
                    wrapped = new ShortcutItem(this, (AppInfo) item, ShortcutItem.createInfoType11(((AppInfo) item).label, ((AppInfo) item).groupKey));
                    break;
                case 12:
                    wrapped = new ShortcutItem(this, (AppInfo) item, ShortcutItem.createInfoType12(((AppInfo) item).label, ((AppInfo) item).groupKey));
                    break;
                default:
                    wrapped = new AppItem(this, (AppInfo) item);
                    break;
            }
            // Placement uses the entity's page and row, the same fields that updateCellPositions
            // writes when screens are saved.
            workSpace.addItemToScreen(wrapped, item.page, item.row);
        }
    }

    @Override
    public void onLoading() {
        ((TextView) loadingView.findViewById(R.id.loading_text)).setText(R.string.loading_data);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReady() {

        // Each screen's grid and the hot seat are redrawn once the model reports it is ready;
        // missing screens or grids are skipped.
        Iterator<Integer> iterator = workSpace.getScreenOrder().iterator();
        while (iterator.hasNext()) {
            long itemId = iterator.next();

            AdCellLayout screenCell = workSpace.getScreen(itemId);
            if (screenCell != null) {
                CellGridView cellLayout = screenCell.getAppContainer();
                if (cellLayout != null) {
                    cellLayout.invalidate();
                }
            }
        }
        getHotSeat().getLayout().getAppContainer().invalidate();
        // Called on every ready callback, not only on first boot, and hides the loading view when
        // it finishes.
        applyFirstBootWallpaper();

        workSpace.markWidgetsForRedraw();
    }

    @Override
    public void onItemsChanged(ArrayList<com.lanvafen.v8launcher.data.LauncherItem> modifiedItems) {
        // Rows are collected without duplicates, so each screen is redrawn once. For example,
        // items with rows 2, 2 and 3 redraw screens 2 and 3. The capacity of 5 is only the
        // starting size.
        List<Integer> rows = new ArrayList<Integer>(5);
        for (com.lanvafen.v8launcher.data.LauncherItem item : modifiedItems) {
            if (!rows.contains(item.row))
                rows.add(item.row);
        }
        for (int i : rows) {
            // The row is used as the screen key, which matches saveAllScreens storing the screen
            // sequence in row.
            AdCellLayout cell = workSpace.getScreen(i);
            if (cell != null) {
                CellGridView container = cell.getAppContainer();
                if (container != null) {
                    container.invalidate();
                }
            }
        }
    }

    @Override
    public void onRelease() {
        loadingView.setVisibility(View.GONE);
    }

    public boolean isWorkspaceActive() {
        return workspaceActive;
    }

    private void setWorkspaceActive(boolean bval) {
        workspaceActive = bval;
    }

    /**
     * Every cell is stored with the given page and row, and its column is its index in the list.
     * For example, the third cell gets column 2. Each cell must be a FolderItem or an AppItem, or
     * the cast throws.
     */
    private void updateCellPositions(int page, int row, CellGridView layout) {
        List<LauncherItem> cells = layout.getCellList();
        for (int i = 0; i < cells.size(); i++) {
            LauncherItem cell = cells.get(i);
            com.lanvafen.v8launcher.data.LauncherItem entity = cell instanceof FolderItem ? ((FolderItem) cell).getInfo() : ((AppItem) cell).getData();
            entity.page = page;
            entity.row = row;
            entity.column = i;
            // Each entity is sent on its own with message 9, so a grid with n cells sends n
            // messages.
            launchModel.sendMessage(9, -1, entity);
        }
    }

    private void removeAppFromScreens(ScreenPagedView pagedView, int itemId) {
        Iterator<Integer> iterator = pagedView.getScreenOrder().iterator();
        while (iterator.hasNext()) {
            // Screens or grids that are missing are skipped instead of ending the walk.
            AdCellLayout screenCell = pagedView.getScreen(iterator.next());
            if (screenCell == null)
                continue;
            CellGridView cellLayout = screenCell.getAppContainer();
            if (cellLayout == null)
                continue;
            // removeAppFromCells stops at its first match, so at most one cell is removed from
            // each screen.
            removeAppFromCells(cellLayout, itemId);
        }
    }

    private void removeAppFromCells(CellGridView container, int itemId) {
        List<LauncherItem> cells = container.getCellList();
        // The loop breaks right after a removal, so the index is never used on the shifted list.
        for (int i = 0; i < cells.size(); i++) {
            LauncherItem cell = cells.get(i);
            if (cell instanceof AppItem) {
                if (((AppItem) cell).getData().id == itemId) {
                    container.removeCellAt(i);
                    container.animateCellsToBounds(true);
                    break;
                }
            } else {
                // Any cell that is not an AppItem is cast to FolderItem; any other type would
                // throw here.
                Folder folderInfo = ((FolderItem) cell).getInfo();
                // If the folder held the item and is now empty, the folder cell itself is removed
                // and the folder is sent with message 11. Otherwise only the folder icon is
                // redrawn.
                if (folderInfo.removeItem(itemId)) {
                    if (folderInfo.children.size() == 0) {
                        container.removeCellAt(i);
                        container.animateCellsToBounds(true);
                        launchModel.sendMessage(11, -1, folderInfo);
                    } else {
                        container.invalidate();
                    }
                    break;
                }
            }
        }
    }

    public void setResumedFromPause(boolean flag) {
        resumedFromPause = flag;
    }

    // Reloads the items when the last ad refresh was not today
    private void refreshAdsIfDue() {
        // -1 means no load has ever been stamped by onFinish.
        long lastRefresh = SharedPrefs.getLong(this, "PREF_LATEST_AD_REFRESH_TIEM", -1L);
        // A reload happens only when a stamp exists and is from another day. For example, a stamp
        // from yesterday reloads, while a missing stamp or one from today does not. The next
        // onFinish stamps the time again.
        if (!DeviceInfo.isSameDay(System.currentTimeMillis(), lastRefresh) && lastRefresh != -1L) {
            setupAdViews();
            // The callback is registered again before message 1, as in onCreate.
            launchModel.setCallback(this);
            launchModel.sendMessage(1, -1, null);
            ((TextView) loadingView.findViewById(R.id.loading_text)).setText(R.string.reloading_hot_app);
        }
    }

    @DebugLog
    private void setupAdViews() {
        // Each call fills one cached WorkspaceConfig item from its own preference keys and falls
        // back to the given resource and defaults.
        readConfigItem(((WorkspaceConfig) InstanceCache.getOrCreate(WorkspaceConfig.class)).vshare, "ad_vsharecell_open", "vshare_title", R.string.vshare_title, "vshare_package_name", "com.topgames.market.share", "vshare_download_url", "market://details?id=com.topgames.market.share", "vshare_icon_url");
        //wallpaper
        readConfigItem(((WorkspaceConfig) InstanceCache.getOrCreate(WorkspaceConfig.class)).instawally, "ad_wallpaper_open", "instawally_title", R.string.wallpaper_title, "instawally_package_name", "com.vsun.oswallpaperhd", "instawally_download_url", "market://details?id=com.vsun.oswallpaperhd", "instawally_icon_url");
        //other
        readConfigItem(((WorkspaceConfig) InstanceCache.getOrCreate(WorkspaceConfig.class)).otherApp, "ad_other_app_open", "other_title", R.string.other_title, "other_package_name", "com.mobo.vlocker", "other_download_url", "market://details?id=com.mobo.vlocker", "other_icon_url");
    }

    private ConfigItem readConfigItem(ConfigItem workspaceConfig, String enabledKey, String titleKey, int defaultTitleResId, String packageKey, String defaultPackage, String urlKey, String defaultUrl, String imageKey) {
        ConfigItem item;
        if (workspaceConfig == null) {
            item = new ConfigItem();
        } else {
            item = workspaceConfig;
        }
        // enabled defaults to true, an empty or missing title falls back to the string resource,
        // package and URL have fixed defaults, and the icon URL is null when absent.
        item.enabled = SharedPrefs.getBoolean(this, enabledKey, true);
        item.title = SharedPrefs.getString(this, titleKey, null);
        if (TextUtils.isEmpty(item.title)) {
            item.title = getString(defaultTitleResId);
        }
        item.packageName = SharedPrefs.getString(this, packageKey, defaultPackage);
        item.downloadUrl = SharedPrefs.getString(this, urlKey, defaultUrl);
        item.iconUrl = SharedPrefs.getString(this, imageKey, null);
        return item;
    }

    private void showLocationDialogIfNeeded() {
        // Shown until its pref is set, and never on top of another dialog or during editing.
        if (!SharedPrefs.getBoolean(this, "pref_location_dialog_show", false) && !isDialogShowing()) {
            // Every prompt replaces whatever is in dialog_container. commitAllowingStateLoss lets
            // the commit go through even after the activity state has been saved.
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out)
                    .replace(R.id.dialog_container, new LocationDialogFragment())
                    .commitAllowingStateLoss();
        }
    }

    private void show3dTouchDialogIfNeeded() {
        // Same rule as the location prompt, with its own pref; it is reached only from
        // onPageSwitched.
        if (!SharedPrefs.getBoolean(this, "pref_3d_touch_dialog_show", false) && !isDialogShowing()) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out)
                    .replace(R.id.dialog_container, new ThreeDTouchFragment())
                    .commitAllowingStateLoss();
        }
    }

    private void showRateDialogIfNeeded() {
        // lastShown is the time stamped in onCreate, and the interval defaults to 2 days.
        long lastShown = SharedPrefs.getLong(this, "pref_rate_dialog_time");
        boolean isRated = SharedPrefs.getBoolean(this, "pref_rate_dialog_show", false);
        int dialogInterval = SharedPrefs.getInt(this, "rating_dialog_time", 2);
        if (!isRated && !isDialogShowing() && DeviceInfo.isOlderThanDays(System.currentTimeMillis(), lastShown, dialogInterval)) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out)
                    .replace(R.id.dialog_container, new RateDialogFragment())
                    .commitAllowingStateLoss();
        }
    }

    private void showUpgradeDialogIfNeeded() {
        if (SharedPrefs.getBoolean(this, "is_upgrade", false)) {
            // An update is available only when the stored version code is higher than the
            // installed one. For example, a stored 25 against an installed 24 qualifies.
            boolean available = SharedPrefs.getInt(this, "upgrade_version_code") > DeviceInfo.getAppVersionCode(this);
            long showDate = SharedPrefs.getLong(this, "pref_client_update_show_time");
            String content = SharedPrefs.getString(this, "upgrade_content");
            String version = SharedPrefs.getString(this, "upgrade_version_name");
            // Besides the is_upgrade flag, this needs non-empty content and version name, no other
            // dialog, and a show time that is not today. The show time is read here but not
            // written.
            if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(version) && available && !isDialogShowing() && !DeviceInfo.isSameDay(System.currentTimeMillis(), showDate)) {
                getFragmentManager().beginTransaction()
                        .setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out)
                        .replace(R.id.dialog_container, UpdateFragment.newInstance(version, content))
                        .commitAllowingStateLoss();
            }
        }
    }

    private void applyFirstBootWallpaper() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        String themeId = null;
        String target = null;
        ThemeInfo theme = ThemeManager.getInstance().currentTheme;
        // A missing theme or either of the two built-in theme ids reads from the internal theme
        // directory. Any other theme reads from the shared theme directory under its own id.
        if (theme == null || "default20160118".equals(theme.themeId)) {
            target = StoragePaths.getInternalThemeDir(this);
            themeId = "default20160118";
        } else if ("ios20160118".equals(theme.themeId)) {
            target = StoragePaths.getInternalThemeDir(this);
            themeId = "ios20160118";
        } else {
            target = StoragePaths.getThemeDir();
            themeId = theme.themeId;
        }
        // The shorter screen side picks the wallpaper size. For example, a 1080x1920 display gives
        // 1080, which is over 720, so it uses "3" and reads target/themeId/wallpaper3.jpg.
        int width = metrics.widthPixels < metrics.heightPixels ? metrics.widthPixels : metrics.heightPixels;
        String res = null;
        if (width <= 480) {
            res = "1";
        } else if (width <= 720) {
            res = "2";
        } else {
            res = "3";
        }
        FileInputStream wallpaperStream = null;
        try {
            WallpaperManager manager = WallpaperManager.getInstance(this);
            String wallpaperPath = String.format(Locale.ENGLISH, "%s/%s/wallpaper%s.jpg", target, themeId, res);
            wallpaperStream = new FileInputStream(wallpaperPath);
            manager.setStream(wallpaperStream);
            wallpaperStream.close();
            // The load or theme change that showed the loading view ends here.
            loadingView.setVisibility(View.GONE);
        } catch (IOException e) {
            loadingView.setVisibility(View.GONE);
        }
    }

    private boolean isDialogShowing() {
        // Edit mode counts as a dialog, so no prompt is ever committed while the workspace is
        // being edited.
        return getFragmentManager().findFragmentById(R.id.dialog_container) != null || workSpace.isEditing();
    }

    private void showDefaultLauncherDialog() {
        // Shown until pref_set_default_launcher is set, under the same dialog rule as the other
        // prompts.
        if (!SharedPrefs.getBoolean(this, "pref_set_default_launcher", false) && !isDialogShowing()) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out)
                    .replace(R.id.dialog_container, new DefaultLauncherFragment())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void refreshWallpaper() {

        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        // A live wallpaper is active, so both image views are emptied and hidden to let it show
        // through, and the cached bitmap is dropped.
        if (wallpaperManager.getWallpaperInfo() != null) {
            wallpaperBitmap = null;
            wallpaperImage.setImageBitmap(null);
            wallpaperImage.setVisibility(View.GONE);
            wallpaperBlurImage.setImageBitmap(null);
            wallpaperBlurImage.setVisibility(View.GONE);
        } else {
            Drawable wallpaperDrawable = wallpaperManager.getDrawable();
            // Only bitmap wallpapers are drawn. Any other drawable leaves both image views as they
            // are.
            if (wallpaperDrawable != null && wallpaperDrawable instanceof BitmapDrawable) {
                Bitmap wallPaper = ((BitmapDrawable) wallpaperDrawable).getBitmap();
                // The identity check against the cached bitmap skips rescaling and blurring when
                // the manager returns the same bitmap as last time.
                if (wallPaper != null && wallPaper != wallpaperBitmap) {
                    wallpaperBitmap = wallPaper;
                    WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                    // The wallpaper is scaled to the display's width and height, and the blur
                    // image shows a blurred copy of that scaled bitmap.
                    Bitmap scaledBitmap = BitmapScaler.scale(wallPaper, windowManager.getDefaultDisplay().getWidth(), windowManager.getDefaultDisplay().getHeight(), false);
                    Bitmap blurBitmap = BlurUtils.blur(scaledBitmap, this);
                    wallpaperImage.setImageBitmap(scaledBitmap);
                    wallpaperBlurImage.setImageBitmap(blurBitmap);
                }
            }
        }
    }
}
