/*
 * List item that shows either a native ad or a theme item's picture, icon, title and text. The ad
 * is created and loaded in onFinishInflate, destroyed at detach, and created again when the item
 * is attached without one. A FacebookListener built with this item is set on each new ad. bind
 * picks the ad branch only while adContent is non-null, but it takes the ad's images and texts
 * from facebookAd. Tapping the item opens the current theme item's web URL.
 */
package com.lanvafen.v8launcher.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvafen.v8launcher.AdContent;
import com.lanvafen.v8launcher.AdTestSettings;
import com.lanvafen.v8launcher.FacebookNativeAd;
import com.bumptech.glide.Glide;
import com.lanvafen.v8launcher.ItemBinder;
import com.lanvafen.v8launcher.R;
import com.lanvafen.v8launcher.utils.ApkInstaller;
import com.lanvafen.v8launcher.vsdata.VSCommonItem;

public class ThemeFacebookItem extends FrameLayout implements View.OnClickListener, ItemBinder {

    /**
     * Null only between a detach and the next attach, and onAttachedToWindow uses that to know a
     * new ad is needed.
     */
    private FacebookNativeAd facebookAd;
    // When non-null the native ad is shown instead of the theme item
    AdContent adContent;

    private static final String TAG = ThemeFacebookItem.class.getSimpleName();
    private VSCommonItem currentItem;

    private ImageView bigPictureView;
    private ImageView iconView;
    private TextView titleView;
    private TextView contentView;

    private ImageView adIconView;
    private ImageView adCoverView;
    private TextView adTitleView;
    private TextView adSubtitleView;
    private TextView adBodyView;

    private FrameLayout adContainer;



    public ThemeFacebookItem(Context context) {
        super(context);
    }

    public ThemeFacebookItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThemeFacebookItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onAttach() {

    }

    @Override
    public void bind(Object data) {
        // Which branch runs depends on adContent, yet the images and texts below all come from
        // facebookAd.
        if (null != adContent) {
            // The ad container becomes visible, and the theme item views are left as they are.
            adContainer.setVisibility(VISIBLE);
            FacebookNativeAd.loadImage(facebookAd.getIconUrl(), adIconView);
            FacebookNativeAd.loadImage(facebookAd.getCoverUrl(), adCoverView);
            adTitleView.setText(facebookAd.getTitle());
            adSubtitleView.setText(facebookAd.getSubtitle());
            adBodyView.setText(facebookAd.getBody());
            // Hands this whole item to the ad object.
            facebookAd.registerView(this);
        } else {
            // The ad of an earlier bind may have been released since.
            adContainer.setVisibility(INVISIBLE);
            // Non-VSCommonItem data throws ClassCastException. Null leaves the last item's views
            // unchanged.
            VSCommonItem item = (VSCommonItem) data;
            // Rebinding the same instance skips all image loads and text updates.
            if (item != null && currentItem != item) {
                currentItem = item;
                // An empty field clears what an earlier bind showed.
                if (!TextUtils.isEmpty(item.bigPicture)) {
                    Glide.with(getContext())
                            .load(item.bigPicture)
                            .placeholder(R.drawable.placeholder)
                            .crossFade()
                            .centerCrop()
                            .into(bigPictureView);
                } else {
                    // Clearing cancels a pending load so it cannot replace the placeholder later.
                    Glide.clear(bigPictureView);
                    bigPictureView.setImageResource(R.drawable.placeholder);
                }
                if (!TextUtils.isEmpty(item.icon)) {
                    Glide.with(getContext())
                            .load(item.icon)
                            .placeholder(R.drawable.placeholder)
                            .crossFade()
                            .centerCrop()
                            .into(iconView);
                } else {
                    Glide.clear(iconView);
                    // A missing icon leaves the view empty rather than showing the placeholder.
                    iconView.setImageDrawable(null);
                }
                if (!TextUtils.isEmpty(item.title)) {
                    titleView.setText(item.title);
                } else {
                    titleView.setText(null);
                }
                if (!TextUtils.isEmpty(item.content)) {
                    contentView.setText(item.content);
                } else {
                    contentView.setText(null);
                }
            }
        }
    }

    /**
     * Each call creates a new ad object and overwrites facebookAd. The listener is set after load
     * is called.
     */
    public void loadAd(){
        facebookAd = new FacebookNativeAd(getContext(), getResources().getString(R.string.facebook_ads));
        // Registers a fixed device id with AdTestSettings before loading.
        AdTestSettings.registerTestDevice("533ab1909f60744dfb4cebdcde363dbc");
        facebookAd.load();
        facebookAd.setListener(new FacebookListener(this));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A recycled item attached again requests a new ad in place of the one released at detach.
        if (facebookAd == null) {
            // Right after inflation facebookAd is already set, so the first attach does not load a
            // second ad.
            loadAd();
        }
    }

    @Override
    public void onClick(View v) {
        if (currentItem != null) {
            ApkInstaller.openUrl(v.getContext(), currentItem.webUrl);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (facebookAd != null) {
            // Releases the ad when the view leaves the window; its content goes with it.
            facebookAd.destroy();
            // Clearing both makes the next attach load a new ad and any bind before it show the
            // theme item.
            facebookAd = null;
            adContent = null;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The ad is requested before the child views are looked up. The ad views are only used
        // later, in bind.
        loadAd();
        bigPictureView = (ImageView) findViewById(R.id.big_image);
        iconView = (ImageView) findViewById(R.id.item_icon);
        titleView = (TextView) findViewById(R.id.item_title);
        contentView = (TextView) findViewById(R.id.item_content);

        adIconView = (ImageView) findViewById(R.id.ad_icon);
        adCoverView = (ImageView) findViewById(R.id.ad_thumbnail);
        adTitleView = (TextView) findViewById(R.id.ad_title);
        adSubtitleView = (TextView) findViewById(R.id.ad_subtitle);
        adBodyView = (TextView) findViewById(R.id.ad_body);

        adContainer = (FrameLayout) findViewById(R.id.ad_container);
        // Hidden until a bind runs while adContent is set.
        adContainer.setVisibility(INVISIBLE);

        // The whole item is clickable, not only the picture.
        setOnClickListener(this);
    }
}
