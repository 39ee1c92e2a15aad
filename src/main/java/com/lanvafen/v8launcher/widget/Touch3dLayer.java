/*
 * Shows a full-screen overlay for a long-pressed launcher item, with a blurred screen capture as
 * background, a pop-up menu of actions or recent data, and the item's own icon redrawn on top.
 * show() clears the previous state and builds MenuItem entries chosen by the item's class or data
 * order, some of them read from content providers. It then makes the layer visible and fades in
 * the blurred capture. showMenu() turns the entries into rows and animates the menu out of the
 * icon's center. hide() reverses this, and the showing flag keeps repeated show or hide calls from
 * restarting the animations.
 */
package com.lanvafen.v8launcher.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.AlarmClock;
import android.provider.CalendarContract;
import android.provider.CallLog;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvafen.v8launcher.AppItem;
import com.lanvafen.v8launcher.BoostItem;
import com.lanvafen.v8launcher.CalendarItem;
import com.lanvafen.v8launcher.ClockItem;
import com.lanvafen.v8launcher.LauncherApplication;
import com.lanvafen.v8launcher.LayoutMetrics;
import com.lanvafen.v8launcher.R;
import com.lanvafen.v8launcher.ShortcutClickItem;
import com.lanvafen.v8launcher.ShortcutItem;
import com.lanvafen.v8launcher.TaskClickItem;
import com.lanvafen.v8launcher.activity.Launcher;
import com.lanvafen.v8launcher.data.ThemeManager;
import com.lanvafen.v8launcher.service.WeatherFetcher;
import com.lanvafen.v8launcher.utils.DeviceInfo;
import com.lanvafen.v8launcher.utils.BlurUtils;
import com.lanvafen.v8launcher.utils.SharedPrefs;
import com.lanvafen.v8launcher.utils.ViewUtils;
import com.lanvafen.v8launcher.weather.WeatherData;
import com.lanvafen.v8launcher.weather.WeatherForecast;

import java.util.ArrayList;
import java.util.List;

public class Touch3dLayer extends FrameLayout {
   private final boolean hasTitle;
   private final String tag;
   private final String packageScheme;
   /**
    * Square of the item's icon in this layer's coordinates, set in buildMenuEntries; it places the
    * menu, is where the open and close animations start and end, and is where dispatchDraw paints
    * the icon.
    */
   private final Rect itemBounds;
   /**
    * Final top-left of the menu computed in showMenu; hide() starts its shrink animation from
    * here.
    */
   private final Point menuOffset;
   private DrawFilter drawFilter;
   /**
    * Holds MenuItem objects; reset() clears it and buildMenuEntries fills it, and its size sets
    * both the row count and the height used to place the menu above the item.
    */
   private List menuEntries;
   private ValueAnimator animator;
   private boolean showing;
   private String titleText;
   private boolean showTitle;
   private LinearLayout menuLayout;
   private ImageView iconView;
   Launcher launcher;
   AppItem item;
   /**
    * Set to true on every show and hide; in this class only the constructor sets it to false.
    */
   boolean changed;
   private View.OnClickListener titleClickListener;

   public Touch3dLayer(Context context) {
      this(context, null);
   }

   public Touch3dLayer(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public Touch3dLayer(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      this.hasTitle = false;
      this.tag = this.getClass().getSimpleName();
      this.packageScheme = "package";
      this.itemBounds = new Rect();
      this.menuOffset = new Point();
      // Clears no paint flags and adds anti-aliasing and bitmap filtering, so the icon that
      // dispatchDraw scales into itemBounds is drawn smoothed.
      this.drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
      this.menuEntries = new ArrayList();
      this.titleText = null;
      this.showTitle = true;
      this.changed = false;
      this.titleClickListener = new MenuTitleClickListener(this);
      // The context must be a Launcher, or this cast throws ClassCastException.
      this.launcher = (Launcher) context;
      this.iconView = new ImageView(context);
      this.iconView.setScaleType(ImageView.ScaleType.FIT_XY);
      // The image view fills the whole layer and shows the blurred background bitmap that show()
      // supplies.
      this.addView(this.iconView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
      // The layer starts hidden, and clicks on it that no menu row takes go to
      // HideOnClickListener.
      this.setVisibility(View.GONE);
      this.setOnClickListener(new HideOnClickListener(this));
   }

   /**
    * The pivot is set to the top-left corner because the X and Y animators move that corner, so a
    * scale from 0 to 1 grows the menu out of the animated point; all four animators run together
    * for 200 ms.
    */
   private AnimatorSet createPositionAnimator(int fromX, int toX, int fromY, int toY, float fromScale, float toScale) {
      AnimatorSet set = new AnimatorSet();
      this.menuLayout.setPivotX(0.0F);
      this.menuLayout.setPivotY(0.0F);
      set.play(ObjectAnimator.ofFloat(this.menuLayout, View.X, fromX, toX)).with(ObjectAnimator.ofFloat(this.menuLayout, View.Y, fromY, toY)).with(ObjectAnimator.ofFloat(this.menuLayout, View.SCALE_X, fromScale, toScale)).with(ObjectAnimator.ofFloat(this.menuLayout, View.SCALE_Y, fromScale, toScale));
      set.setDuration(200L);
      return set;
   }

   /**
    * A null item does nothing; otherwise the dialog's cancel and save buttons get listeners that
    * hold the dialog, the edit field and the item.
    */
   private void showEditDialog(AppItem appItem) {
      if(appItem != null) {
         View dialogView = LayoutInflater.from(this.getContext()).inflate(R.layout.dialog_rename, null);
         EditText nameEdit = (EditText)dialogView.findViewById(R.id.rename_input);
         TextView counterView = (TextView)dialogView.findViewById(R.id.rename_counter);
         AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
         builder.setView(dialogView);
         AlertDialog dialog = builder.create();
         dialog.setCanceledOnTouchOutside(false);
         // A transparent window background lets the inflated layout draw its own frame.
         dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
         nameEdit.addTextChangedListener(new CharCounterWatcher(this, counterView));
         dialogView.findViewById(R.id.rename_cancel).setOnClickListener(new DismissDialogClickListener(this, dialog));
         dialogView.findViewById(R.id.rename_save).setOnClickListener(new SaveNameClickListener(this, nameEdit, appItem, dialog));
         dialog.show();
         WindowManager windowManager = (WindowManager)this.getContext().getSystemService(Context.WINDOW_SERVICE);
         WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
         // The width is changed on the window's attributes after show(), at 75% of the display
         // width, for example 810 px on a 1080 px display.
         attributes.width = (int)(0.75D * (double)windowManager.getDefaultDisplay().getWidth());
         dialog.getWindow().setAttributes(attributes);
      }
   }

   /**
    * Package-level bridges that let the separate listener classes reach these private methods.
    */
   static void requestEditDialog(Touch3dLayer layer, AppItem appItem) {
      layer.showEditDialog(appItem);
   }

   static void requestAppSettings(Touch3dLayer layer, String packageName) {
      layer.openAppSettings(packageName);
   }

   private void openAppSettings(String packageName) {
      Intent intent = new Intent();
      intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
      // Builds a package-scheme URI so the system opens the details page of that one app.
      Uri uri = Uri.fromParts("package", packageName, null);
      if(uri != null) {
         intent.setData(uri);
         this.launcher.startActivity(intent);
      }

   }

   /**
    * The branches are tested in order and the first match wins, so class checks take priority over
    * the data-order checks below. location goes to ViewUtils.convertPointToDescendant together
    * with the launcher's drag anchor, and is then read as the icon's top-left. For example, (100,
    * 400) with a 144 px icon gives the bounds (100, 400, 244, 544).
    */
   private void buildMenuEntries(AppItem appItem, int[] location) {
      this.item = appItem;
      if(this.item != null) {
         ViewUtils.convertPointToDescendant(this, this.launcher.getDragAnchor(), location);
         int iconSize = this.launcher.getLayoutMetrics().getIconSize();
         this.itemBounds.set(location[0], location[1], location[0] + iconSize, location[1] + iconSize);
         this.titleText = this.item.getData().title;
         // The title row is shown only when the theme setting is 1; some branches below turn it
         // off again.
         this.showTitle = ThemeManager.getInstance().getTouchPanelTitle() == 1;
         List forecasts;
         if(this.item instanceof HwcItem) {
            this.titleText = this.getContext().getString(R.string.menu_weather_forecast);
            WeatherData weather = WeatherFetcher.getLastWeather();
            if(weather != null) {
               forecasts = weather.forecastList;
            } else {
               forecasts = null;
            }

            // At least four forecasts are required because the loop reads indices 0 to 3; with
            // fewer, only the title row appears.
            if(forecasts != null && forecasts.size() > 3) {
               int unit = SharedPrefs.getInt(LauncherApplication.getInstance(), "temperature_unit", 0);

               for(int index = 0; index < 4; ++index) {
                  WeatherForecast forecast = (WeatherForecast)forecasts.get(index);
                  // Each forecast is given the stored temperature unit, 0 if none is saved, before
                  // its low and high values are formatted into the row text.
                  forecast.setUnit(unit);
                  this.menuEntries.add(new MenuItem(MenuItemType.WeatherForecast, forecast.day + " " + forecast.getLowTemperature() + "-" + forecast.getHighTemperature()));
               }
            }
         } else if(this.item instanceof BoostItem) {
            this.showTitle = false;
            this.menuEntries.add(new MenuItem(MenuItemType.ChangeName, this.getContext().getString(R.string.menu_rename)));
         } else if(this.item instanceof CalendarItem) {
            this.menuEntries.add(new MenuItem(MenuItemType.AddCalenderEvent, this.getContext().getString(R.string.menu_add_calendar_event)));
            this.loadCalendarEvents();
         } else if(this.item instanceof ClockItem) {
            this.menuEntries.add(new MenuItem(MenuItemType.SetAlarm, this.getContext().getString(R.string.menu_set_alarm)));
            this.loadAlarms();
         } else if(this.item instanceof TaskClickItem) {
            this.noop();
         } else if(this.item instanceof ShortcutItem) {
            this.showTitle = false;
            this.menuEntries.add(new MenuItem(MenuItemType.ChangeName, this.getContext().getString(R.string.menu_rename)));
         } else if(this.item.getData().order == 1) {
            this.menuEntries.add(new MenuItem(MenuItemType.SendSms, this.getContext().getString(R.string.menu_send_sms)));
            this.loadSmsInbox();
         } else if(this.item.getData().order == 2) {
            // This branch adds only the recent numbers, with no action row; loadCallLog may
            // replace the title when the log is empty.
            this.loadCallLog();
         } else if(this.item instanceof ShortcutClickItem) {
            String defaultLauncher = DeviceInfo.getDefaultLauncherPackage(this.getContext());
            // The set-default row is offered only when this app's package is not the current
            // default home app.
            if(!this.getContext().getPackageName().equals(defaultLauncher)) {
               this.menuEntries.add(new MenuItem(MenuItemType.SetDefaultApp, this.getContext().getString(R.string.menu_set_default_launcher)));
            }

            this.menuEntries.add(new MenuItem(MenuItemType.FollowUs, this.getContext().getString(R.string.menu_follow_us)));
            this.menuEntries.add(new MenuItem(MenuItemType.RateUs, this.getContext().getString(R.string.menu_rate_us)));
            this.menuEntries.add(new MenuItem(MenuItemType.Feedback, this.getContext().getString(R.string.menu_feedback)));
         } else {
            this.menuEntries.add(new MenuItem(MenuItemType.AppDetail, this.getContext().getString(R.string.menu_app_info)));
            this.menuEntries.add(new MenuItem(MenuItemType.ChangeName, this.getContext().getString(R.string.menu_rename)));
         }
      }

   }

   /**
    * A null number still opens a message composer, just with no recipient.
    */
   final void sendSms(String number) {
      Uri uri;
      if(number != null) {
         uri = Uri.parse("smsto:" + number);
      } else {
         uri = Uri.parse("smsto:");
      }

      Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
      this.launcher.startActivity(intent);
   }

   /**
    * Drops the item, the background bitmap, the menu view and its entries; the menuLayout object
    * itself is kept so showMenu can reuse it.
    */
   final void reset() {
      this.item = null;
      this.iconView.setImageBitmap(null);
      if(this.menuLayout != null) {
         this.menuLayout.clearAnimation();
         this.removeView(this.menuLayout);
      }

      this.menuEntries.clear();
   }

   final void openAlarmSetter() {
      Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM);
      this.launcher.startActivity(intent);
   }

   final void addCalendarEvent() {
      Intent intent = new Intent(Intent.ACTION_INSERT);
      intent.setData(CalendarContract.Events.CONTENT_URI);
      this.launcher.startActivity(intent);
   }

   private void loadCalendarEvents() {
      ContentResolver resolver = this.getContext().getContentResolver();
      // Selects events that start now or later, sorted by start time; "limit 3" is appended to the
      // sort clause so at most three titles are added.
      Cursor cursor = resolver.query(CalendarContract.Events.CONTENT_URI, null, "(dtstart >= " + System.currentTimeMillis() + ")", null, "dtstart asc limit 3");
      if(cursor != null) {
         try {
            while(cursor.moveToNext()) {
               // Any exception while reading is logged and the remaining rows are skipped; the
               // finally block always closes the cursor.
               this.menuEntries.add(new MenuItem(MenuItemType.CalenderEventList, cursor.getString(cursor.getColumnIndex("title")), null));
            }
         } catch (Exception e) {
            e.printStackTrace();
         } finally {
            cursor.close();
         }
      }

   }

   private void loadCallLog() {
      // Reads only the number column of the four newest calls.
      Cursor cursor = this.getContext().getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[]{"number"}, null, null, "date desc limit 4");
      if(cursor != null) {
         if(!cursor.moveToFirst()) {
            // With an empty log, the title becomes the no-recent-calls text, no rows are added,
            // and the cursor is closed before the early return.
            this.titleText = this.getContext().getString(R.string.menu_no_recent_calls);
            cursor.close();
            return;
         }

         try {
            // The cursor already stands on the newest call, so it is read before moving on.
            do {
               this.menuEntries.add(new MenuItem(MenuItemType.ContactRecord, cursor.getString(0), null));
            } while(cursor.moveToNext());
         } catch (Exception e) {
            e.printStackTrace();
         } finally {
            cursor.close();
         }
      }

   }

   /**
    * Reads every row and every column of the alarm provider, and nothing caps the number of rows
    * added.
    */
   private void loadAlarms() {
      Cursor cursor = this.getContext().getContentResolver().query(Uri.parse("content://com.android.alarmclock/alarm"), null, null, null, null);
      if(cursor != null) {
         try {
            while(cursor.moveToNext()) {
               // One row per alarm, with each of its columns as name and value.
               StringBuilder text = new StringBuilder();
               for(int column = 0; column < cursor.getColumnCount(); ++column) {
                  String columnName = cursor.getColumnName(column);
                  String value = cursor.getString(column);
                  // Each column name is joined straight to its value, with a space only between
                  // columns; columns hour=7 and minutes=30 give "hour7 minutes30" after trimming.
                  text.append(columnName).append(value).append(' ');
               }
               this.menuEntries.add(new MenuItem(MenuItemType.SetAlarm, text.toString().trim(), null));
            }
         } catch (Exception e) {
            e.printStackTrace();
         } finally {
            cursor.close();
         }
      }

   }

   private void loadSmsInbox() {
      Uri uri = Uri.parse("content://sms/inbox");
      // Newest four inbox messages; each row shows the body and carries the sender address as the
      // entry's second value.
      Cursor cursor = this.getContext().getContentResolver().query(uri, new String[]{"body", "address"}, null, null, "date desc limit 4");
      if(cursor != null) {
         try {
            while(cursor.moveToNext()) {
               this.menuEntries.add(new MenuItem(MenuItemType.SmsList, cursor.getString(0), cursor.getString(1)));
            }
         } catch (Exception e) {
            e.printStackTrace();
         } finally {
            cursor.close();
         }
      }

   }

   private void noop() {
   }

   final void goHome() {
      Intent intent = new Intent(Intent.ACTION_MAIN);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.addCategory(Intent.CATEGORY_HOME);
      // Targets the system resolver activity with the HOME category, so the user can choose a home
      // app; nothing is started if that activity does not resolve.
      intent.setComponent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
      if(this.getContext().getPackageManager().resolveActivity(intent, 0) != null) {
         this.launcher.startActivity(intent);
      }

   }

   /**
    * Each of the three follow buttons gets its own listener, and the cancel button has no
    * listener, so it only dismisses.
    */
   final void showOptionsDialog() {
      int theme = AlertDialog.THEME_HOLO_LIGHT;
      View dialogView = inflate(this.getContext(), R.layout.dialog_follow_us, null);
      dialogView.findViewById(R.id.follow_facebook).setOnClickListener(new FacebookLinkClickListener(this));
      dialogView.findViewById(R.id.follow_twitter).setOnClickListener(new TwitterClickListener(this));
      dialogView.findViewById(R.id.follow_google_plus).setOnClickListener(new GooglePlusClickListener(this));
      AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext(), theme);
      builder.setTitle(this.getContext().getString(R.string.menu_follow_us)).setView(dialogView).setNegativeButton(this.getContext().getString(R.string.dialog_cancel), null);
      builder.create().show();
   }

   /**
    * The menu container is created once, with a fixed width from resources and a divider only
    * between rows; later calls strip its rows and reuse its layout params. Nothing is added or
    * animated when no item is set.
    */
   public void showMenu() {
      LayoutMetrics metrics = this.launcher.getLayoutMetrics();
      ViewGroup.LayoutParams params;
      if(this.menuLayout == null) {
         this.menuLayout = new LinearLayout(this.getContext());
         params = new LinearLayout.LayoutParams((int)this.getResources().getDimension(R.dimen.touch_menu_width), LinearLayout.LayoutParams.WRAP_CONTENT);
         this.menuLayout.setLayoutParams(params);
         this.menuLayout.setOrientation(LinearLayout.VERTICAL);
         GradientDrawable divider = new GradientDrawable();
         divider.setColor(637534208);
         divider.setSize(params.width, (int)this.getResources().getDimension(R.dimen.touch_menu_divider_height));
         this.menuLayout.setDividerDrawable(divider);
         this.menuLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
      } else {
         this.menuLayout.removeAllViews();
         params = this.menuLayout.getLayoutParams();
      }

      if(this.item != null) {
         int cornerRadius = (int)this.getResources().getDimension(R.dimen.touch_menu_corner_radius);
         GradientDrawable background = new GradientDrawable();
         background.setColor(-1241513985);
         background.setCornerRadius(cornerRadius);
         if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.menuLayout.setBackground(background);
         } else {
            this.menuLayout.setBackgroundDrawable(background);
         }

         // Align the menu with the item's edge nearer to the screen side
         int menuX;
         // Compares the icon's horizontal center with half the screen width. On a 1080 px screen,
         // an icon at left 100 and 144 wide has its center at 172 and the menu starts at 100; at
         // left 900 its center is 972 and the menu ends at the icon's right edge of 1044.
         if(this.itemBounds.left + (this.itemBounds.width() >> 1) <= metrics.screenWidth >> 1) {
            menuX = this.itemBounds.left;
         } else {
            menuX = this.itemBounds.right - params.width;
         }

         // Items in the lower half get the menu above them, others below
         int itemCenterY = this.itemBounds.top + (this.itemBounds.height() >> 1);
         int spacing = (int)this.getResources().getDimension(R.dimen.touch_menu_spacing);
         int menuY;
         // The menu height is estimated as rows times dock height. For example, with the icon top
         // at 1500, height 144 and a 1920 px screen, the center 1572 is past 960; a title plus two
         // entries is 3 rows, and with dock height 150 and spacing 20, menuY = 1500 - 20 - 450 =
         // 1030.
         if(itemCenterY > metrics.screenHeight >> 1) {
            int rowCount;
            if(this.showTitle) {
               rowCount = 1 + this.menuEntries.size();
            } else {
               rowCount = this.menuEntries.size();
            }

            menuY = this.itemBounds.top - spacing - rowCount * metrics.getDockHeight();
         } else {
            menuY = this.itemBounds.bottom + spacing;
         }

         this.menuOffset.set(menuX, menuY);
         // Only a left inset is applied to the title and each row.
         Rect padding = new Rect((int)this.getResources().getDimension(R.dimen.touch_menu_item_padding), 0, 0, 0);
         if(this.showTitle) {
            TextView titleView = new TextView(this.getContext());
            titleView.setText(this.titleText);
            titleView.setTextColor(Color.BLACK);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setSingleLine(true);
            titleView.setPadding(padding.left, padding.top, padding.right, padding.bottom);
            titleView.setGravity(Gravity.CENTER_VERTICAL);
            // The item's data is stored as the tag so the title's click listener can tell which
            // item was pressed.
            titleView.setTag(this.item.getData());
            titleView.setOnClickListener(this.titleClickListener);
            this.menuLayout.addView(titleView, LayoutParams.MATCH_PARENT, metrics.getDockHeight());
         }

         int size = this.menuEntries.size();

         for(int index = 0; index < size; ++index) {
            TextView entryView = new TextView(this.getContext());
            entryView.setText(((MenuItem)this.menuEntries.get(index)).text);
            entryView.setTextColor(Color.BLACK);
            entryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
            entryView.setEllipsize(TextUtils.TruncateAt.END);
            entryView.setGravity(Gravity.CENTER_VERTICAL);
            entryView.setPadding(padding.left, padding.top, padding.right, padding.bottom);
            // Each row gets its own listener bound to the MenuItem at the same index.
            entryView.setOnClickListener(new MenuClickListener(this, (MenuItem)this.menuEntries.get(index)));
            this.menuLayout.addView(entryView, LayoutParams.MATCH_PARENT, metrics.getDockHeight());
         }

         this.addView(this.menuLayout);
         int centerX = this.itemBounds.centerX();
         int centerY = this.itemBounds.centerY();
         // The menu flies from the icon's center to menuOffset while scaling from 0 to 1.
         AnimatorSet set = this.createPositionAnimator(centerX, this.menuOffset.x, centerY, this.menuOffset.y, 0.0F, 1.0F);
         set.addListener(new ResetLayerAnimatorListener(this));
         set.start();
      }

   }

   public void show(AppItem appItem, int[] location) {
      // Calls made while the layer is already showing are ignored.
      if(!this.showing) {
         this.showing = true;
         this.changed = true;
         // Reset must come before the entries are built, or entries from the previous item would
         // pile up with the new ones.
         this.reset();
         this.buildMenuEntries(appItem, location);
         this.setVisibility(View.VISIBLE);
         Bitmap background = BlurUtils.createBackground(ViewUtils.captureScreen(this.launcher), this.launcher);
         this.iconView.setImageBitmap(background);
         // Any fade still running is cancelled so two alpha animations never fight over the
         // background.
         if(this.animator != null) {
            this.animator.cancel();
         }

         this.animator = ObjectAnimator.ofFloat(this.iconView, View.ALPHA, 0.0F, 1.0F);
         this.animator.setDuration(200L);
         this.animator.addListener(new LayerAnimatorListener(this));
         this.animator.start();
      }

   }

   public void hide() {
      if(this.showing) {
         this.showing = false;
         this.changed = true;
         // A menu with no rows only fades the background out; a menu with rows shrinks back into
         // the icon's center. If no menu was ever created, only the flags change.
         if(this.menuLayout != null && this.menuLayout.getChildCount() < 1) {
            this.animator = ObjectAnimator.ofFloat(this.iconView, View.ALPHA, 1.0F, 0.0F);
            this.animator.setDuration(200L);
            this.animator.addListener(new HideLayerAnimatorListener(this));
            this.animator.start();
         } else if(this.menuLayout != null) {
            int fromX = this.menuOffset.x;
            int fromY = this.menuOffset.y;
            AnimatorSet set = this.createPositionAnimator(fromX, this.itemBounds.centerX(), fromY, this.itemBounds.centerY(), 1.0F, 0.0F);
            set.addListener(new HideLayerAnimatorListener(this));
            set.start();
         }
      }

   }

   public boolean isShowing() {
      return this.showing;
   }

   public boolean isChanged() {
      return this.changed;
   }

   @Override
   protected void dispatchDraw(Canvas canvas) {
      canvas.setDrawFilter(this.drawFilter);
      super.dispatchDraw(canvas);
      if(this.item != null) {
         Bitmap bitmap = this.item.loadBitmap();
         if(bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, null, this.itemBounds, null);
         }
      }

   }
}
