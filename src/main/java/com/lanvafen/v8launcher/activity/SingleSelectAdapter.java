/*
 * Builds the rows of SingleSelectActivity from its static options and mode. Mode 1 shows the
 * activity's items, coloured by parsing options as colour strings. Mode 2 adds an icon from
 * itemIcons, and any other mode shows plain option text. The row at selectedIndex gets a visible
 * check mark, and its holder becomes checkedHolder, which SingleSelectItemClickListener reads.
 */
package com.lanvafen.v8launcher.activity;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvafen.v8launcher.R;

class SingleSelectAdapter extends BaseAdapter {
    final SingleSelectActivity activity;

    SingleSelectAdapter(SingleSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Null options give no rows.
        return SingleSelectActivity.options != null ? SingleSelectActivity.options.length : 0;
    }

    @Override
    public Object getItem(int i) {
        // getItem and getItemId return fixed values; rows are identified by the holder's value
        // instead.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View.OnClickListener listener = activity.clickListener;
        SingleSelectItemHolder holder = null;
        if (view == null) {
            // A new row's child views are looked up once and cached in a holder set as the view's
            // tag.
            view = activity.inflater.inflate(R.layout.item_select_single, viewGroup, false);
            TextView labelView = (TextView) view.findViewById(R.id.tv_select_single);
            View iconView = view.findViewById(R.id.icon);
            FrameLayout container = (FrameLayout) view.findViewById(R.id.icon_container);
            View checkMark = view.findViewById(R.id.radio_check);
            View dividerView = view.findViewById(R.id.divider);
            View lastDividerView = view.findViewById(R.id.last_divider);
            holder = new SingleSelectItemHolder(activity);
            holder.labelView = labelView;
            holder.iconView = iconView;
            holder.container = container;
            holder.checkMark = checkMark;
            holder.dividerView = dividerView;
            holder.lastDividerView = lastDividerView;
            view.setTag(holder);
        }
        // Reading the tag back serves both new and recycled rows.
        holder = (SingleSelectItemHolder) view.getTag();
        if (holder != null) {
            if (SingleSelectActivity.mode == 1) {
                holder.labelView.setText(activity.items[position]);
                // Row 0 in mode 1 is drawn black without parsing; other options must be strings
                // Color.parseColor accepts, such as "#FF0000", or it throws
                // IllegalArgumentException.
                if (position == 0) {
                    holder.labelView.setTextColor(Color.BLACK);
                } else {
                    holder.labelView.setTextColor(Color.parseColor(SingleSelectActivity.options[position]));
                }
            } else if (SingleSelectActivity.mode == 2) {
                holder.container.setVisibility(View.VISIBLE);
                holder.container.setBackgroundColor(Color.TRANSPARENT);
                holder.iconView.setBackgroundResource(activity.itemIcons[position]);
                holder.labelView.setText(SingleSelectActivity.options[position]);
            } else {
                holder.labelView.setText(SingleSelectActivity.options[position]);
            }
            if (position == SingleSelectActivity.selectedIndex) {
                holder.checkMark.setVisibility(View.VISIBLE);
                // The holder just bound, not the position, is remembered as checkedHolder.
                activity.checkedHolder = holder;
            } else {
                holder.checkMark.setVisibility(View.INVISIBLE);
            }
            // The position is autoboxed to an Integer; the click listener unboxes it as the picked
            // index.
            holder.value = position;
        }
        // The last row swaps the ordinary divider for last_divider; the step is skipped if the
        // layout lacks either divider.
        if (holder.dividerView != null && holder.lastDividerView != null && SingleSelectActivity.options != null && SingleSelectActivity.options.length > 0) {
            if (position == SingleSelectActivity.options.length - 1) {
                holder.dividerView.setVisibility(View.GONE);
                holder.lastDividerView.setVisibility(View.VISIBLE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
                holder.lastDividerView.setVisibility(View.GONE);
            }
        }
        // Every row gets the activity's shared click listener, which reads this holder back from
        // the tag.
        view.setOnClickListener(listener);
        return view;
    }
}
