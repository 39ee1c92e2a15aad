/*
 * Paged home-screen view that places launcher items on screens or in the hot seat and keeps direct
 * references to some of them, keyed by their data order, so they can be refreshed. It adds a
 * vertical swipe-down gesture to the base pager's horizontal scrolling: determineScrollingStart
 * sets touchState to 2, and onTouchEvent opens the search container on release. Scroll progress
 * fades the wallpaper blur and the hot seat when custom content exists and moves the hot seat
 * sideways. setup(dragController) must be called before the view is attached, since
 * onAttachedToWindow hands the window token to the drag controller.
 */
package com.lanvafen.v8launcher.widget;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Rect;
import android.os.IBinder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanvafen.v8launcher.AppItem;
import com.lanvafen.v8launcher.BoostItem;
import com.lanvafen.v8launcher.CalendarItem;
import com.lanvafen.v8launcher.ClockItem;
import com.lanvafen.v8launcher.DragController;
import com.lanvafen.v8launcher.LauncherItem;
import com.lanvafen.v8launcher.R;
import com.lanvafen.v8launcher.ShortcutClickItem;
import com.lanvafen.v8launcher.ShortcutItem;
import com.lanvafen.v8launcher.data.AppInfo;
import com.lanvafen.v8launcher.utils.SharedPrefs;

public class WorkSpace extends ScreenPagedView implements Insettable {
   CalendarItem calendarWidget;
   ClockItem alarmWidget;
   BoostItem boostItem;
   HwcItem weatherWidget;
   private DragController dragController;
   private IBinder windowToken;
   private ShortcutClickItem aboutItem;
   private ShortcutItem shortcutItemSeven;
   private ShortcutItem shortcutItemTwelve;
   private ShortcutItem shortcutItemEleven;
   private LauncherItem leftItem;
   private LauncherItem rightItem;
   /**
    * The minimum downward distance, in pixels, that opens the search container.
    */
   private float dragThreshold;
   final WallpaperManager wallpaperManager;
   boolean editPending;
   Runnable editRedrawRunnable;
   Runnable widgetRefreshRunnable;
   WorkSpaceState state;

   public WorkSpace(Context context) {
      this(context, null);
   }

   public WorkSpace(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public WorkSpace(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      this.editPending = false;
      this.state = WorkSpaceState.NORMAL;
      this.editRedrawRunnable = new EditRunnable(this);
      this.widgetRefreshRunnable = new RefreshRunnable(this);
      this.wallpaperManager = WallpaperManager.getInstance(context);
      // 15 dp converted to pixels; at a density of 2.0 this is 30 px.
      this.dragThreshold = 15.0F * this.getResources().getDisplayMetrics().density;
      this.circularScroll = false;
      this.snapToPageEnabled = true;
      this.setHapticFeedbackEnabled(false);
      this.initDrawing();
   }

   final void notifyPagesChanged() {
      // Every entry in screenMap is treated as an AdCellLayout and asked to refresh its state.
      for(AdCellLayout screen : (Iterable<AdCellLayout>) this.screenMap) {
         screen.updateState();
      }

   }

   private void cancelEditRequest() {
      this.removeCallbacks(this.editRedrawRunnable);
   }

   /**
    * A ShortcutClickItem is stored as aboutItem whatever its order, and then its order picks at
    * most one field. A later item with the same order replaces the earlier one, other orders are
    * ignored, and the casts throw if an order arrives with an item of another class.
    */
   private void assignItem(AppInfo info, LauncherItem launcherItem) {
      if(info != null && launcherItem != null) {
         if(launcherItem instanceof ShortcutClickItem) {
            this.aboutItem = (ShortcutClickItem)launcherItem;
         }

         if(info.order == 1) {
            this.leftItem = launcherItem;
            return;
         }

         if(info.order == 2) {
            this.rightItem = launcherItem;
            return;
         }

         if(info.order == 3) {
            this.boostItem = (BoostItem)launcherItem;
            return;
         }

         if(info.order == 4) {
            this.calendarWidget = (CalendarItem)launcherItem;
            return;
         }

         if(info.order == 5) {
            this.alarmWidget = (ClockItem)launcherItem;
            return;
         }

         if(info.order == 6) {
            this.weatherWidget = (HwcItem)launcherItem;
            return;
         }

         if(info.order == 7) {
            this.shortcutItemSeven = (ShortcutItem)launcherItem;
            return;
         }

         if(info.order == 12) {
            this.shortcutItemTwelve = (ShortcutItem)launcherItem;
            return;
         }

         if(info.order == 11) {
            this.shortcutItemEleven = (ShortcutItem)launcherItem;
            return;
         }
      }

   }

   @Override
   protected boolean isInteractionLocked() {
      return this.launcher.isWorkspaceActive();
   }

   protected void initDrawing() {
      this.setWillNotDraw(false);
      this.setClipChildren(false);
      this.setClipToPadding(false);
      this.setChildrenDrawnWithCacheEnabled(true);
   }

   /**
    * Only the boost, alarm and calendar items are flagged here; the weather item is not.
    */
   public void markWidgetsForRedraw() {
      if(this.boostItem != null) {
         this.boostItem.setNeedsRedraw(true);
      }

      if(this.alarmWidget != null) {
         this.alarmWidget.setNeedsRedraw(true);
      }

      if(this.calendarWidget != null) {
         this.calendarWidget.setNeedsRedraw(true);
      }

   }

   public void onResume() {
      // Items are flagged for redraw first, then the refresh runnable runs at once, before each
      // page's app container enters edit mode.
      this.markWidgetsForRedraw();
      this.refreshWidgetsNow();

      for(int index = 0; index < this.getPageCount(); ++index) {
         CellGridView appContainer = ((AdCellLayout)this.getPageAt(index)).getAppContainer();
         if(appContainer != null) {
            appContainer.setEditMode(true);
         }
      }

      if(SharedPrefs.getBoolean(this.getContext().getApplicationContext(), "pref_notification_clean_up", false)) {
         // The flag is cleared before updateStatus(-1, -1) runs, so each time the flag is set, the
         // update happens once.
         SharedPrefs.saveBoolean(this.getContext().getApplicationContext(), "pref_notification_clean_up", false);
         if(this.boostItem != null) {
            this.boostItem.updateStatus(-1, -1);
         }

      }
   }

   public void pauseWidgetRefresh() {
      this.cancelWidgetRefresh();
   }

   public void refreshWidgetsNow() {
      // Any posted refresh is removed first, then the runnable runs synchronously on the calling
      // thread.
      this.removeCallbacks(this.widgetRefreshRunnable);
      this.widgetRefreshRunnable.run();
   }

   public void cancelWidgetRefresh() {
      this.removeCallbacks(this.widgetRefreshRunnable);
   }

   public boolean isEditing() {
      return this.state == WorkSpaceState.EDITING;
   }

   @Override
   protected void onScrollProgressChanged(float translationX, float progress) {
      if(this.hasCustomContent()) {
         // progress runs from 0 to 1; at 0.5 the blur alpha is 127 and the hot seat alpha is 0.5,
         // so the two cross-fade.
         this.launcher.getWallpaperBlurImage().setAlpha((int)(255.0F * progress));
         this.launcher.getHotSeatContainer().setAlpha(1.0F - progress);
      }

      if(this.launcher.getHotSeat() != null) {
         this.launcher.getHotSeat().setTranslationX(translationX);
      }

   }

   @Override
   protected void determineScrollingStart(MotionEvent event) {
      // Start detection is skipped only while touchState is 0 and the folder layer is animating.
      if(this.touchState != 0 || !this.launcher.getFolderLayer().isAnimating()) {
         super.determineScrollingStart(event);
         if(this.touchState == 0) {
            int pointerIndex = event.findPointerIndex(this.activePointerId);
            if(pointerIndex != -1) {
               float x = event.getX(pointerIndex);
               float y = event.getY(pointerIndex);
               if(this.touchRegion.contains((int)x, (int)y) && !this.isPageMoving()) {
                  // The distances are measured from the down point; for example, deltaX 5, deltaY
                  // 40 and slop 16 count as vertical movement only.
                  int deltaX = (int)Math.abs(x - this.downMotionX);
                  int deltaY = (int)Math.abs(y - this.downMotionY);
                  boolean movedX;
                  if(deltaX > this.touchSlop) {
                     movedX = true;
                  } else {
                     movedX = false;
                  }

                  boolean movedY;
                  if(deltaY > this.touchSlop) {
                     movedY = true;
                  } else {
                     movedY = false;
                  }

                  // A mostly vertical move starts the swipe-down gesture
                  if(movedY && !movedX || movedX && movedY && deltaY > deltaX) {
                     this.touchState = 2;
                     this.swipeStartY = y;
                     return;
                  }
               }
            }
         }
      }

   }

   public void addItemToScreen(LauncherItem launcherItem, int container, int screenId) {
      // Container -100 selects the screen with the given id, and any other value selects the hot
      // seat's layout; a missing screen only prints a stack trace and the item is not added.
      if(container == -100 && this.getScreen(screenId) == null) {
         (new Throwable()).printStackTrace();
      } else {
         AdCellLayout layout;
         if(container == -100) {
            layout = this.getScreen(screenId);
         } else {
            layout = this.launcher.getHotSeat().getLayout();
         }

         layout.addItem(launcherItem);
         layout.requestLayout();
         if(launcherItem instanceof AppItem) {
            // App items are then checked for a reference slot through assignItem.
            this.assignItem(((AppItem)launcherItem).getData(), launcherItem);
         }

      }
   }

   @Override
   protected ResourceIdPair createPageTab(int index) {
      // The screen with id -301 gets its own pair of page-indicator drawables.
      return this.getScreenIdAt(index) == -301L?new ResourceIdPair(R.drawable.search_page_dot, R.drawable.search_page_dot_selected):super.createPageTab(index);
   }

   @Override
   public void scrollToPrevious() {
      // Moves one page back from the target page in 300 ms, but never before the first page index,
      // which skips the custom content page.
      if(this.getNextPage() > this.getFirstPageIndex()) {
         this.snapToPage(this.getNextPage() - 1, 300);
      }

   }

   @Override
   public void scrollToNext() {
      // Moves one page forward in 300 ms while the target is not the last child.
      if(this.getNextPage() < this.getChildCount() - 1) {
         this.snapToPage(this.getNextPage() + 1, 300);
      }

   }

   @Override
   public int getFirstPageIndex() {
      // When custom content exists, it occupies index 0 and the normal pages start at 1.
      return this.hasCustomContent()?1:0;
   }

   @Override
   protected void onScrollStart() {
      super.onScrollStart();
   }

   @Override
   protected void onScrollEnd() {
      super.onScrollEnd();
   }

   @Override
   protected void onAttachedToWindow() {
      super.onAttachedToWindow();
      // The token is kept until onDetachedFromWindow clears it.
      this.windowToken = this.getWindowToken();
      // setup() must have been called before attach, or dragController is null here.
      this.dragController.setWindowToken(this.windowToken);
   }

   @Override
   protected void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      this.windowToken = null;
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      // The mask drops the pointer index, so ACTION_UP matches for any pointer.
      switch(event.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_UP:
         // Swiping down far enough outside the custom screen opens the search container
         if(this.state == WorkSpaceState.NORMAL && this.touchState == 2) {
            int pointerIndex = event.findPointerIndex(this.activePointerId);
            float distance = event.getY(pointerIndex) - this.swipeStartY;
            // With a 30 px threshold, a release 45 px below the swipe start opens search unless
            // the current page is the -301 screen; the case then falls through, so the base class
            // still handles the event.
            if(distance > this.dragThreshold && this.indexOfScreen(-301L) != this.getCurrentPage()) {
               this.launcher.getSearchContainer().show();
            }
         }
      default:
         return super.onTouchEvent(event);
      }
   }

   @Override
   public void setInsets(Rect rect) {
      // The insets are copied, then passed on only when the custom view implements Insettable.
      this.insets.set(rect);
      if(this.hasCustomContent()) {
         View customView = this.getScreen(-301L).getCustomView();
         if(customView != null && customView instanceof Insettable) {
            ((Insettable)customView).setInsets(this.insets);
         }
      }

   }

   /**
    * Setting the same state again does nothing. EDITING shows the extra screen and posts the
    * redraw runnable; NORMAL cancels that runnable, closes an open folder, resets the hot seat and
    * removes the extra screen. Pages are notified again at the end, so a switch to NORMAL notifies
    * them twice.
    */
   public void setState(WorkSpaceState newState) {
      if(this.state != newState) {
         this.state = newState;
         if(this.state == WorkSpaceState.EDITING) {
            this.showExtraScreen();
            this.post(this.editRedrawRunnable);
         } else if(this.state == WorkSpaceState.NORMAL) {
            this.cancelEditRequest();
            if(this.launcher.getFolderLayer().isOpen()) {
               this.launcher.getFolderLayer().close();
            }

            this.launcher.getHotSeat().resetState();
            this.notifyPagesChanged();
            this.removeExtraScreen(true, true);
         }

         this.notifyPagesChanged();
      }

   }

   /**
    * Must be called before the view is attached to a window.
    */
   public void setup(DragController dragController) {
      this.dragController = dragController;
   }
}
