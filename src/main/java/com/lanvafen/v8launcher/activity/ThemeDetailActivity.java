/*
 * Shows one downloadable theme, passed in as a Parceler-wrapped VSCommonItem, and lets the user
 * download it, apply it once installed, like it, or open a wallpaper app. onCreate finds the
 * views, then bindItem unwraps the item, fills the texts and images and wires the click handlers.
 * Every later method reads currentItem, so they all depend on bindItem having set it. Whether a
 * theme counts as installed is asked of ThemeManager by id each time, and the downloading flag
 * covers the time before that becomes true. A like is kept in SharedPrefs under the item id and
 * also sent to the server.
 */
package com.lanvafen.v8launcher.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvafen.v8launcher.CacheMode;
import com.lanvafen.v8launcher.EventTracker;
import com.squareup.picasso.Picasso;
import com.lanvafen.v8launcher.LaunchModel.LaunchServices;
import com.lanvafen.v8launcher.OkHttpManager;
import com.lanvafen.v8launcher.R;
import com.lanvafen.v8launcher.StoragePaths;
import com.lanvafen.v8launcher.data.AppInfo;
import com.lanvafen.v8launcher.data.ThemeManager;
import com.lanvafen.v8launcher.utils.ApkInstaller;
import com.lanvafen.v8launcher.utils.DownloadRequest;
import com.lanvafen.v8launcher.utils.DownloadTask;
import com.lanvafen.v8launcher.utils.SharedPrefs;
import com.lanvafen.v8launcher.vsdata.VSCommonItem;

import java.io.File;
import java.util.Locale;

import org.parceler.Parcels;

public class ThemeDetailActivity extends Activity implements View.OnClickListener {

    /**
     * Null until bindItem succeeds; if no item can be read, the activity finishes instead of
     * running without one.
     */
    VSCommonItem currentItem;
    private TextView titleView;
    private ImageView firstImage;
    private ImageView secondImage;
    private TextView downloadCountView;
    private TextView likeView;
    private TextView downloadButton;
    private LinearLayout configurationLayout;
    private ImageView[] configurationImages;
    protected final String className = getClass().getSimpleName();
    protected boolean debugEnabled = false;
    /**
     * Set when a theme download starts; while it is true the button shows the downloading label
     * and further download clicks are ignored.
     */
    boolean downloading = false;

    /**
     * The extra key must match the one bindItem reads; Parcels.wrap lets the item travel as a
     * Parcelable.
     */
    public static Intent createIntent(Context c, VSCommonItem item) {
        Intent i = new Intent(c, ThemeDetailActivity.class);
        i.putExtra("tag_item_data", Parcels.wrap(item));
        return i;
    }

    private void bindItem() {
        VSCommonItem item = null;
        Parcelable p = getIntent().getParcelableExtra("tag_item_data");
        if (p != null && Parcels.unwrap(p) instanceof VSCommonItem) {
            item = (VSCommonItem) Parcels.unwrap(p);
        }
        // A missing or wrongly typed extra closes the screen, since the rest of the activity
        // dereferences currentItem.
        if (item == null) {
            finish();
            return;
        }
        currentItem = item;
        if (!TextUtils.isEmpty(item.title)) {
            titleView.setText(item.title);
        }
        String[] detailImages = item.detailImages;
        // Each preview image is loaded only when its URL is non-empty; otherwise that view is left
        // unloaded.
        if (!TextUtils.isEmpty(detailImages[0])) {
            Picasso.with(this).load(detailImages[0]).placeholder(R.drawable.preview_sample).fit().centerCrop().into(firstImage);
        }
        if (!TextUtils.isEmpty(detailImages[1])) {
            Picasso.with(this).load(detailImages[1]).placeholder(R.drawable.preview_sample).fit().centerCrop().into(secondImage);
        }
        updateDownloadCount();
        // Liking needs both a count to show and an id to key the SharedPrefs flag; without either,
        // the like view gets no listener.
        if (!TextUtils.isEmpty(item.approvingCount) && !TextUtils.isEmpty(item.id)) {
            boolean isLovely = SharedPrefs.getBoolean(this, item.id, false);
            updateLikeCount(likeView, isLovely, item.approvingCount);
            likeView.setOnClickListener(this);
        }
        if (!TextUtils.isEmpty(item.size)) {
            downloadButton.setText(getString(R.string.download_size, item.size));
        }
        downloadButton.setOnClickListener(this);
        updateDownloadButton();
        // set the config images
        String[] configImages = item.configurationPictures;
        if (configImages != null && configImages.length > 0) {
            configurationLayout.setVisibility(View.VISIBLE);
            // Each thumbnail is a square 29% of the display width: on a 1080-pixel-wide display
            // that is 1080 * 0.29 = 313.2, cast to 313 pixels.
            int w = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.29);
            // Capped at three because findViews holds exactly three config ImageViews; any further
            // URLs are not shown.
            int length = configImages.length > 3 ? 3 : configImages.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                }
                ViewGroup.LayoutParams params = configurationImages[i].getLayoutParams();
                params.width = w;
                params.height = w;
                configurationImages[i].setLayoutParams(params);
                Picasso.with(this).load(configImages[i]).placeholder(R.drawable.preview_sample).fit().centerCrop().into(configurationImages[i]);
                // Clicks on these thumbnails go to the final else branch of onClick.
                configurationImages[i].setOnClickListener(this);
                i++;
            }
        } else {
            configurationLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Toast with a custom view: centred white text of 14 sp. It is static so other activities
     * reuse it.
     */
    public static void showToast(Context c, int msgId) {
        Toast toast = new Toast(c);
        TextView textView = new TextView(c);
        textView.setBackgroundResource(R.drawable.bg_toast);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
        textView.setText(msgId);
        toast.setView(textView);
        toast.show();
    }

    /**
     * Package name and APK URL both go to the confirm listener. Each listener gets the dialog so it
     * can dismiss it.
     */
    private void showInstallDialog(Context context, String packageName, String apkUrl) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_install, null);
        View closeButton = dialogView.findViewById(R.id.install_closeBtn);
        View installButton = dialogView.findViewById(R.id.install_btn);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        closeButton.setOnClickListener(new DismissDialogClickListener(this, dialog));
        installButton.setOnClickListener(new ConfirmDownloadClickListener(this, context, packageName, apkUrl, dialog));
        dialog.show();
    }
    /**
     * When incr is true the shown count is the stored one plus one, so approvingCount "41" shows
     * 42; str must then parse as an int. The icon is given bounds from its minimum size because
     * setCompoundDrawables needs drawables whose bounds are already set.
     */
    private void updateLikeCount(TextView textView, boolean incr, String str) {
        if (incr) {
            str = "" + (Integer.parseInt(str) + 1);
        }
        Drawable drawable = ContextCompat.getDrawable(textView.getContext(), R.drawable.ic_like);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
        textView.setText(str);
    }

    /**
     * Checks run in order: downloading first, then installed, otherwise the size label built from
     * currentItem.size.
     */
    final void updateDownloadButton() {
        if (downloading) {
            downloadButton.setText(R.string.downloading);
        } else if (isInstalled()) {
            downloadButton.setText(R.string.remove);
        } else {
            downloadButton.setText(getString(R.string.download_size_button, currentItem.size));
        }
    }


    /**
     * Preference "instawall_download_type" equal to 0 opens packageName; any other value,
     * including the missing default of -1, enqueues apkUrl with the system DownloadManager. Enqueue
     * failures are swallowed.
     */
    final void startDownload(Context context, String packageName, String apkUrl) {
        // Example: a stored value of 0 with packageName set opens that app and ignores apkUrl; a
        // stored 1 with an empty apkUrl does nothing.
        if (SharedPrefs.getInt(context, "instawall_download_type", -1) == 0) {
            if (!TextUtils.isEmpty(packageName)) {
                ApkInstaller.openPackage(context, packageName);
            }
        } else if (!TextUtils.isEmpty(apkUrl)) {
            try {
                ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(new DownloadManager.Request(Uri.parse(apkUrl)));
            } catch (Exception e) {
                if (debugEnabled) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows the server download count, plus one when this theme is installed locally, so "120"
     * becomes 121; a count that is not a number is shown unchanged.
     */
    final void updateDownloadCount() {
        if (currentItem == null || TextUtils.isEmpty(currentItem.downloadCount)) {
            return;
        }
        String str = currentItem.downloadCount;
        if (isInstalled()) {
            try {
                str = "" + (Integer.parseInt(str) + 1);
            } catch (Exception unused) {
            }
        }
        downloadCountView.setText(String.format(getString(R.string.download_count), str));
    }

    private void findViews() {
        titleView = (TextView) findViewById(R.id.common_item_title);
        findViewById(R.id.back).setOnClickListener(this);
        firstImage = (ImageView) findViewById(R.id.first_image);
        secondImage = (ImageView) findViewById(R.id.second_image);
        downloadCountView = (TextView) findViewById(R.id.dv_download_count);
        likeView = (TextView) findViewById(R.id.like_count);
        downloadButton = (TextView) findViewById(R.id.btn_download);
        configurationLayout = (LinearLayout) findViewById(R.id.configuration_layout);
        // The order matters: index i of this array receives configurationPictures[i] in bindItem.
        configurationImages = new ImageView[]{(ImageView) findViewById(R.id.img_setting_1), (ImageView) findViewById(R.id.img_setting_2), (ImageView) findViewById(R.id.img_setting_3)};

    }

    /**
     * Asks ThemeManager on every call rather than caching the result, so the answer changes as
     * soon as ThemeManager knows the theme.
     */
    private boolean isInstalled() {
        return ThemeManager.getInstance().getTheme(currentItem.id) != null;
    }

    private void startThemeDownload() {
        // This guard repeats the one in onClick so a second call cannot start another download for
        // the same item.
        if (downloading || isInstalled()) {
            return;
        }
        EventTracker.trackEvent(this, "HTCD02", null);
        // The file goes to <temp dir>/<id>.theme, the same path
        // ThemeDownloadManagerActivity.applyTheme later loads from.
        String cachedPath = getThemeFilePath();
        // Set before the task is queued, so the updateDownloadButton call that follows in onClick
        // already shows the downloading label.
        downloading = true;
        // The callback receives the activity and the same target path the task writes to.
        DownloadRequest request = new DownloadRequest(currentItem.downloadUrl, cachedPath, new ThemeDownloadCallback(this, cachedPath));
        new DownloadTask().execute(request);
    }

    final void applyTheme() {
        EventTracker.trackEvent(this, "HTCU01", null);
        ThemeManager.getInstance().setCurrentThemeId(currentItem.id);
        showToast(this, R.string.set_theme_success);
        LaunchServices.getInstance().getLaunchModel().sendMessage(6, -1, null);
    }

    private String getThemeFilePath() {
        return StoragePaths.getTempDir() + File.separator + currentItem.id + ".theme";
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (R.id.back == viewId) {
            finish();

        } else if (R.id.btn_download == viewId) {
            // An installed theme is applied instead of downloaded, and the label is refreshed
            // after either action; a click during a download does nothing.
            if (isInstalled()) {
                applyTheme();
                updateDownloadButton();
            } else if (!downloading) {
                startThemeDownload();
                updateDownloadButton();
            }

        } else if (R.id.like_count == viewId) {
            if (currentItem != null) {
                // Each device can like an item once: the flag keyed by the item id blocks a second
                // like and shows a toast instead.
                boolean liked = SharedPrefs.getBoolean(view.getContext(), currentItem.id, false);
                if (liked) {
                    showToast(view.getContext(), R.string.you_have_approved);
                } else {
                    SharedPrefs.saveBoolean(view.getContext(), currentItem.id, true);
                    // The display is updated before the server call, so the count rises even if
                    // the request later fails.
                    updateLikeCount((TextView) view, true, currentItem.approvingCount);
                    String str = String.format(Locale.ENGLISH, "http://api.example/api/themebag/like_download/?id=%s&type=like", currentItem.id);
                    // NoCache makes each like a real network request; the response goes to
                    // ThemeDetailLogCallback.
                    OkHttpManager.getInstance().newGetRequest().url(str).cacheMode(CacheMode.NoCache).callback(new ThemeDetailLogCallback(this)).execute();
                }
            }

        } else {
            // Reached by the config thumbnails and by any other view using this listener that has
            // no branch above. It launches the app stored under "instaWall_package" if the launch
            // model has it with an intent, otherwise it offers the install dialog; with both prefs
            // empty nothing happens.
            String packageName = SharedPrefs.getString(view.getContext(), "instaWall_package");
            String apkUrl = SharedPrefs.getString(view.getContext(), "instawall_apk_url");
            if (!TextUtils.isEmpty(packageName) || !TextUtils.isEmpty(apkUrl)) {
                AppInfo appInfo = LaunchServices.getInstance().getLaunchModel().findAppByPackage(packageName);
                if (appInfo == null || appInfo.intent == null) {
                    showInstallDialog(view.getContext(), packageName, apkUrl);
                } else {
                    Intent intent = new Intent(appInfo.intent);
                    // NEW_TASK is needed because the view's context may not be an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    view.getContext().startActivity(intent);
                }
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.instawall_item_activity);

        // findViews must run first, because bindItem writes into the views it looks up.
        findViews();
        bindItem();
    }
}
