/*
 * List item for a theme that shows its cover, a hot tag, the title, and download and approval
 * counts. bind fills the views only when handed a different VSCommonItem than last time. A tap
 * records an event and starts ThemeDetailActivity for the current item. The child views are looked
 * up in onFinishInflate, so bind must not run before inflation has finished.
 */
package com.lanvafen.v8launcher.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvafen.v8launcher.EventTracker;
import com.bumptech.glide.Glide;
import com.lanvafen.v8launcher.ItemBinder;
import com.lanvafen.v8launcher.R;
import com.lanvafen.v8launcher.activity.ThemeDetailActivity;
import com.lanvafen.v8launcher.vsdata.VSCommonItem;

public class ThemeNormalItem extends FrameLayout implements View.OnClickListener, ItemBinder {

    private ImageView coverView;
    private TextView hotTagView;
    private TextView titleView;
    private TextView downloadCountView;
    private TextView approvingCountView;

    /**
     * Last bound item, compared by identity in bind and used by onClick. It is null until the
     * first non-null bind.
     */
    private VSCommonItem currentItem;

    public ThemeNormalItem(Context context) {
        this(context, null);
    }

    public ThemeNormalItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeNormalItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onAttach() {

    }

    @Override
    public void bind(Object data) {
        // Data of another type throws ClassCastException here.
        VSCommonItem item = (VSCommonItem) data;
        // Null data or the same instance again leaves all views as they are, so a repeated bind
        // costs nothing.
        if (item != null && currentItem != item) {
            currentItem = item;
            if (!TextUtils.isEmpty(item.bigPicture)) {
                Glide.with(getContext())
                        .load(item.bigPicture).placeholder(R.drawable.placeholder)
                       .crossFade().centerCrop().into(coverView);
            } else {
                // Cancels any pending Glide load on the cover before setting the placeholder, so a
                // late load cannot overwrite it.
                Glide.clear(coverView);
                coverView.setImageResource(R.drawable.placeholder);
            }

            // INVISIBLE keeps the tag's space, so items with and without the tag lay out alike.
            hotTagView.setVisibility(item.isHotTag ? VISIBLE : INVISIBLE);

            // An empty title or count clears the text of an earlier bind.
            if (!TextUtils.isEmpty(item.title)) {
                titleView.setText(item.title);
            } else {
                titleView.setText(null);
            }
            // Both counts are strings shown exactly as given, with no number formatting.
            if (!TextUtils.isEmpty(item.approvingCount)) {
                approvingCountView.setText(item.approvingCount);
            } else {
                approvingCountView.setText(null);
            }
            if (!TextUtils.isEmpty(item.downloadCount)) {
                downloadCountView.setText(item.downloadCount);
            } else {
                downloadCountView.setText(null);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Taps before the first non-null bind do nothing.
        if (currentItem != null) {
            // The event is recorded before the detail screen starts, with no extra data.
            EventTracker.trackEvent(v.getContext(), "HTCD01", null);
            // The intent for the detail screen is built from the current item.
            Intent intent = ThemeDetailActivity.createIntent(v.getContext(), currentItem);
            v.getContext().startActivity(intent);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        coverView = (ImageView) findViewById(R.id.cover);
        hotTagView = (TextView) findViewById(R.id.hot_tag);
        titleView = (TextView) findViewById(R.id.item_title);
        downloadCountView = (TextView) findViewById(R.id.item__download_count);
        approvingCountView = (TextView) findViewById(R.id.item_approving_count);
        // The listener is on the whole item, so a tap anywhere opens the details.
        setOnClickListener(this);
    }

}
