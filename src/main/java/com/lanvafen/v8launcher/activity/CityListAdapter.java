/*
 * Supplies the city rows of LocationWeatherActivity from a list set through setItems. Each row's
 * type comes from comparing its city with LocationResolver.getLastLocation(). The matching row
 * shows a badge and no delete icon. Every other row shows a delete icon wired to one shared
 * CityItemClickListener, which removes entries from this adapter's items, so the list handed in
 * must support remove.
 */
package com.lanvafen.v8launcher.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvafen.v8launcher.LocationInfo;
import com.lanvafen.v8launcher.R;
import com.lanvafen.v8launcher.service.LocationResolver;

import java.util.List;

class CityListAdapter extends BaseAdapter {
    final LocationWeatherActivity activity;
    private final int VIEW_TYPE_CURRENT = 0;
    private final int VIEW_TYPE_OTHER = 1;
    List items;
    private View.OnClickListener clickListener;

    CityListAdapter(LocationWeatherActivity activity) {
        this.activity = activity;
        this.clickListener = new CityItemClickListener(this);
    }

    final void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, as before the first setItems call, gives zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so they shift when a city is removed.
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        if (item != null) {
            LocationInfo cityInfo = (LocationInfo) item;
            // Only a row equal to the last resolved location is the current type; a null item
            // falls through to the other type.
            if (cityInfo != null && cityInfo.equals(LocationResolver.getLastLocation())) {
                return VIEW_TYPE_CURRENT;
            }
        }
        return VIEW_TYPE_OTHER;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CityItemViewHolder holder = null;
        if (view == null) {
            // A new row is inflated once and its child views cached in a holder set as the view's
            // tag; recycled rows reuse that holder.
            view = LayoutInflater.from(activity).inflate(R.layout.item_btn_add_city, viewGroup, false);
            holder = new CityItemViewHolder();
            holder.labelView = (TextView) view.findViewById(R.id.city_name);
            holder.iconView = (ImageView) view.findViewById(R.id.city_delete);
            holder.badgeView = (TextView) view.findViewById(R.id.city_current);
            view.setTag(holder);
        } else {
            holder = (CityItemViewHolder) view.getTag();
        }
        Object item = getItem(i);
        if (item != null && item instanceof LocationInfo) {
            LocationInfo cityInfo = (LocationInfo) item;
            // An empty or null city name leaves whatever text the recycled row last showed.
            if (!TextUtils.isEmpty(cityInfo.city)) {
                holder.labelView.setText(cityInfo.city);
            }
            int viewType = getItemViewType(i);
            if (viewType == VIEW_TYPE_CURRENT) {
                holder.badgeView.setVisibility(View.VISIBLE);
                holder.iconView.setVisibility(View.GONE);
                // The current row keeps its tag but loses its click listener, so it cannot be
                // deleted.
                holder.iconView.setTag(cityInfo);
                holder.iconView.setOnClickListener(null);
            } else if (viewType == VIEW_TYPE_OTHER) {
                holder.badgeView.setVisibility(View.GONE);
                holder.iconView.setVisibility(View.VISIBLE);
                holder.iconView.setTag(cityInfo);
                // The tag tells CityItemClickListener which city this icon deletes.
                holder.iconView.setOnClickListener(clickListener);
            }
        }
        return view;
    }

}
