/*
 * List item that shows a Google Mobile Ads medium-rectangle banner when one has loaded, and
 * otherwise the bound theme item's big picture, loaded with Glide. The ad is requested once in
 * onFinishInflate. bind then puts exactly one child, the ad or the picture, into the ad container,
 * depending on adView and adLoaded. Tapping the picture opens the current item's web URL, and the
 * ad view is paused when the item leaves the window.
 */
package com.lanvafen.v8launcher.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanvafen.v8launcher.ItemBinder;
import com.lanvafen.v8launcher.R;
import com.lanvafen.v8launcher.utils.ApkInstaller;
import com.lanvafen.v8launcher.vsdata.VSCommonItem;

public class ThemeAdMobBannerItem extends FrameLayout implements View.OnClickListener, ItemBinder {

    private static final String TAG = ThemeAdMobBannerItem.class.getSimpleName();
    private com.google.android.gms.ads.AdView adView;
    private ImageView bigPictureView;
    private VSCommonItem currentItem;

    private FrameLayout adContainer;
    /**
     * bind shows the banner only while this is true. It starts false, so the first binds show the
     * picture.
     */
    boolean adLoaded = false;

    public ThemeAdMobBannerItem(Context context) {
        this(context, null);
    }

    public ThemeAdMobBannerItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeAdMobBannerItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Builds the banner view, reads its ad unit id from a string resource, and starts the request.
     * The listener receives this item.
     */
    private void setupAd() {
        adView = new com.google.android.gms.ads.AdView(getContext());
        adView.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(getResources().getString(R.string.admob));
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()
                .addTestDevice("A0F2844C5BC264C348F845D76865DAC6")
                .addTestDevice("43B58CFB50E8635544646769B481B4DD")
                .build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdMobListener(this));
    }

    @Override
    public void onAttach() {

    }

    @Override
    public void bind(Object data) {

        // New params on each bind: full width, wrapped height, centred in the container.
        LayoutParams layoutParams = new InsettableLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // Emptying first keeps the container at a single child, whichever branch runs below.
        adContainer.removeAllViews();
        // Show the banner once it has loaded, otherwise fall back to the item's picture
        if (adView != null && adLoaded) {
            adContainer.addView(adView, layoutParams);
        } else {
            // Any data that is not a VSCommonItem throws ClassCastException. Null is allowed and
            // keeps the previous picture.
            VSCommonItem item = (VSCommonItem) data;
            // The same instance as the last bind skips reloading the image.
            if (item != null && currentItem != item) {
                currentItem = item;
                if (!TextUtils.isEmpty(item.bigPicture)) {
                    Glide.with(getContext())
                            .load(item.bigPicture)
                            .placeholder(R.drawable.placeholder)
                            .crossFade()
                            .fitCenter()
                            .into(bigPictureView);
                } else {
                    // Cancels any pending Glide load for this view, so an earlier request cannot
                    // overwrite the placeholder later.
                    Glide.clear(bigPictureView);
                    bigPictureView.setImageResource(R.drawable.placeholder);
                }
            }
            // Re-added on every bind, as the container was emptied above.
            adContainer.addView(bigPictureView, layoutParams);
        }


    }

    @Override
    public void onClick(View v) {
        // currentItem is only set in the picture branch of bind, so taps before such a bind do
        // nothing.
        if (currentItem != null) {
            ApkInstaller.openUrl(v.getContext(), currentItem.webUrl);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != adView) {
            // Pauses the banner when the item leaves the window.
            adView.pause();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The ad is requested before the child views are looked up, because setupAd does not touch
        // them.
        setupAd();
        adContainer = (FrameLayout) findViewById(R.id.ad_container);
        bigPictureView = (ImageView) findViewById(R.id.banner_image);
        // The listener sits only on the picture, so taps on the banner go to the ad view.
        bigPictureView.setOnClickListener(this);
    }
}
