/*
 * Shows feedback messages with two row layouts. getItemViewType picks the layout from each item's
 * status: 1 selects the right-hand row with text only, and any other status selects the left-hand
 * row with an icon. The ListView recycles views per type, so each bind method can rely on
 * convertView holding its own kind of ViewHolder. Both layouts cap the message width at 70 percent
 * of the screen width, and setItems redraws the list at once.
 */
package com.lanvafen.v8launcher.activity;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvafen.v8launcher.R;
import com.lanvafen.v8launcher.utils.DeviceInfo;

import java.util.List;

class ListItemAdapter extends BaseAdapter {

    private final int TYPE_NORMAL = 0;
    private final int TYPE_SPECIAL = 1;
    private final int TYPE_FOOTER = 2;
    private LayoutInflater inflater;
    private List items;
    public ListItemAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    private View bindTextItem(View convertView, ViewGroup parent, FeedbackItem item) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.hold_right_feedback, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.content_tv_right_holder);
            int screenWidth = DeviceInfo.getScreenWidth(parent.getContext());
            // The width limit is set once, when the row is inflated; a 1000-pixel-wide screen
            // gives 700.
            holder.title.setMaxWidth((int) (screenWidth * 0.7));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Empty or null content clears the text, so a recycled row shows nothing left over.
        if (!TextUtils.isEmpty(item.content)) {
            holder.title.setText(item.content);
        } else {
            holder.title.setText("");
        }

        return convertView;
    }

    @NonNull
    private View bindIconItem(View convertView, ViewGroup parent, FeedbackItem item) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.hold_left_feedback, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.content_tv_left_holder); // row title
            int screenWidth = DeviceInfo.getScreenWidth(parent.getContext());
            holder.title.setMaxWidth((int) (screenWidth * 0.7));
            holder.icon = (ImageView) convertView.findViewById(R.id.content_iv_left_holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (!TextUtils.isEmpty(item.content)) {
            holder.title.setText(item.content);
        } else {
            holder.title.setText("");
        }

        // The icon shows only for items not yet sent; INVISIBLE keeps its space, so the text does
        // not shift.
        holder.icon.setVisibility(item.sent ? View.INVISIBLE : View.VISIBLE);

        return convertView;
    }

    public void setItems(List items) {
        this.items = items;
        // Notifies right away, so callers only need to pass the new list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A list not yet set counts as empty.
        return items == null? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null? null : (FeedbackItem) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        FeedbackItem item = (FeedbackItem) getItem(position);
        // Only status 1 gives the special type; any other value, 0 included, gives the normal one.
        return 1 == item.status ? TYPE_SPECIAL : TYPE_NORMAL;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        FeedbackItem item = (FeedbackItem) getItem(position);

        View view = convertView;
        switch (type) {
            case TYPE_SPECIAL:
                view = bindTextItem(convertView, parent, item);
                break;
            case TYPE_NORMAL:
                view = bindIconItem(convertView, parent, item);
                break;
        }

        return view;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns, here two, because
        // ListView keeps one recycle pool per type.
        return 2;
    }

}
