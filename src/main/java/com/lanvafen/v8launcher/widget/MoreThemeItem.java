/*
 * A row in the list of themes, showing a VSCommonItem's title, description and remote icon, and
 * opening the item's web URL when tapped. bind() keeps the bound item, and onClick reads it.
 */
package com.lanvafen.v8launcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvafen.v8launcher.ItemBinder;
import com.squareup.picasso.Picasso;
import com.lanvafen.v8launcher.R;
import com.lanvafen.v8launcher.utils.ApkInstaller;
import com.lanvafen.v8launcher.vsdata.VSCommonItem;

public class MoreThemeItem extends LinearLayout implements View.OnClickListener, ItemBinder
{

    protected final String tag;
    protected boolean dirty;
    private VSCommonItem item;
    private ImageView iconView;
    private TextView titleView;
    private TextView contentView;
    private TextView badgeView;

    public MoreThemeItem(Context context)
    {
        this(context, null);
    }

    public MoreThemeItem(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public MoreThemeItem(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        tag = this.getClass().getSimpleName();
        dirty = false;
    }

    @Override
    public void onAttach()
    {
    }

    @Override
    public void bind(Object data)
    {

        // Binding the same object again, null, or anything that is not a VSCommonItem leaves the
        // row as it is, so the icon is not loaded again.
        if (item != data && data != null && data instanceof VSCommonItem)
        {
            item = (VSCommonItem) data;
            String title = item.title;
            // Null title and content are shown as empty text instead of being passed to setText.
            if (title == null)
            {
                title = "";
            }

            String content = item.content;
            if (content == null)
            {
                content = "";
            }

            titleView.setText(title);
            contentView.setText(content);

            // Picasso shows a placeholder until the icon URL loads and fits the image to the
            // ImageView's bounds.
            Picasso.with(getContext()).load(item.icon).placeholder(R.drawable.more_theme_placeholder).fit().into(iconView);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Taps before any bind do nothing.
        if (item != null)
        {
            ApkInstaller.openUrl(v.getContext(), item.webUrl);
        }
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        iconView = (ImageView) findViewById(R.id.app_icon);
        titleView = (TextView) findViewById(R.id.app_name);
        contentView = (TextView) findViewById(R.id.app_feature);
        badgeView = (TextView) findViewById(R.id.app_ad);

        setOnClickListener(this);
    }
}
