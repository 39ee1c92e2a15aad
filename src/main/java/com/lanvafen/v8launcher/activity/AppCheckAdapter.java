/*
 * Shows each AppInfo as a row with its icon, title, a check mark and a checkbox, and both the mark
 * and the checkbox mirror the item's checked flag. Icons come from the shared icon loader, keyed
 * by generateId(). A single CheckChangeListener serves all rows. It finds the row's AppViewHolder
 * through the R.id.item_tag tag on the checkbox, so every bind must set holder.item, the tag and
 * the listener. setItems does not notify the list, so UpdateListRunnable calls
 * notifyDataSetChanged after it.
 */
package com.lanvafen.v8launcher.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvafen.v8launcher.LaunchModel.LaunchServices;
import com.lanvafen.v8launcher.R;
import com.lanvafen.v8launcher.data.AppInfo;

import java.util.List;

class AppCheckAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List items;
    /**
     * Shared by every row; rows are told apart only by the holder tagged on the checkbox that
     * changed.
     */
    private CompoundButton.OnCheckedChangeListener checkListener = new CheckChangeListener(this);

    public AppCheckAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A list not yet set counts as empty, so the ListView asks for no rows.
        return items == null? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null? null : (AppInfo) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppViewHolder holder;
        if (convertView == null) {
            holder = new AppViewHolder();
            convertView = inflater.inflate(R.layout.simple_imageedit_item, parent, false);
            holder.icon = (ImageView) convertView.findViewById(R.id.image);
            holder.label = (TextView) convertView.findViewById(R.id.simple_imageedit_title);
            holder.checkedMark = (TextView) convertView.findViewById(R.id.simple_imageedit_edit);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.simple_imageedit_checked);
            holder.separator = convertView.findViewById(R.id.preference_divider);
            holder.lastSeparator = convertView.findViewById(R.id.preference_divider_last);
            // The holder rides on the row view, so a recycled row skips the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (AppViewHolder) convertView.getTag();
        }

        AppInfo item = (AppInfo) getItem(position);
        // Set before the checkbox is touched below, so the listener sees this row's current item
        // and not the one the recycled view showed before.
        holder.item = item;

        holder.icon.setImageBitmap(LaunchServices.getInstance()
                .getIconLoader().getIconByIntent(item.generateId()));

        if (!TextUtils.isEmpty(item.title)) {
            holder.label.setText(item.title);
        } else {
            holder.label.setText("");
        }

        holder.checkedMark.setVisibility(item.checked? View.VISIBLE : View.INVISIBLE);
        // On a recycled row the listener from the earlier bind is still attached, so this call
        // fires it. Because holder.item is already this item and the new state equals
        // item.checked, the listener finds no difference and writes nothing to the model.
        holder.checkBox.setChecked(item.checked);
        holder.checkBox.setTag(R.id.item_tag, holder);
        holder.checkBox.setOnCheckedChangeListener(checkListener);

        /*set separator if necessary*/
        boolean everythingOK = holder.lastSeparator != null && holder.separator != null
                && items != null && items.size() > 0;
        if (everythingOK) {
            // With five items, only position 4 shows the closing divider and hides the regular
            // one; positions 0 to 3 do the reverse.
            if (position == items.size() - 1) {
                holder.lastSeparator.setVisibility(View.VISIBLE);
                holder.separator.setVisibility(View.GONE);
            } else {
                holder.lastSeparator.setVisibility(View.GONE);
                holder.separator.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

}
