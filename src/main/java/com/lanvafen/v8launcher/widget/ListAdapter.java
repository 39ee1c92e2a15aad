/*
 * Feeds a sectioned list built from ItemGroups. getCount and getItem flatten the groups into one
 * run of positions, with each group's label first. getItemViewType maps each item's type code to
 * one of ten row layouts, and getView sends it to the matching bind method. The bind methods reuse
 * recycled rows through holders kept in the view tag. Whole rows are tagged with their AdItem for
 * ItemClickListener, grid cells are tagged for GridCellClickListener, the default banner image
 * uses HouseAdClickListener and the search label's "more" link uses MoreClickListener. The SMS and
 * call buttons come back to this adapter's own onClick. New data arrives through setItems, which
 * replaces the list and notifies the ListView.
 */
package com.lanvafen.v8launcher.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanvafen.v8launcher.R;
import com.lanvafen.v8launcher.utils.DeviceInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ListAdapter extends BaseAdapter implements View.OnClickListener {

    private LayoutInflater inflater;
    /**
     * Holds ItemGroup objects only; getCount and getItem cast every element to ItemGroup.
     */
    private final List items;

    /**
     * Each listener is created once and shared by all rows; it finds its item through the tapped
     * view's R.id.slot tag.
     */
    private View.OnClickListener itemClickListener = new ItemClickListener(this);
    private View.OnClickListener moreClickListener = new MoreClickListener(this);
    private View.OnClickListener houseAdClickListener = new HouseAdClickListener(this);
    private View.OnClickListener imageClickListener = new GridCellClickListener(this);

    public ListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        items = new ArrayList();
    }

    /**
     * Binds a banner row: a loaded third-party ad view is moved into the container, and otherwise
     * the layout's default image is shown.
     */
    @NonNull
    private View bindBannerView(int position, View reusedView, ViewGroup parent) {
        BannerItem item = null;
        AdItem ad = (AdItem) getItem(position);
        if (ad instanceof BannerItem) {
            item = (BannerItem) ad;
        }

        BannerHolder holder;
        View view = reusedView;
        // With no recycled view a new row is inflated without attaching it, since the ListView
        // attaches it; the holder is kept in the view tag so a later reuse skips findViewById.
        if (view == null) {
            holder = new BannerHolder();
            view = inflater.inflate(R.layout.layout_banner, parent, false);
            holder.adContainer = (AdContainer) view.findViewById(R.id.adContainer);
            holder.defaultAdView = (ImageView) view.findViewById(R.id.adCancel);
            view.setTag(holder);
        } else {
            holder = (BannerHolder) view.getTag();
        }

        // Only a loaded ad view is moved into the container; otherwise the default ad is shown.
        if (item.adView != null && item.adView.getTag(R.id.ad_loaded) != null) {
            holder.adContainer.removeAllViews();
            // A view can have only one parent, and addView throws if the child already has one, so
            // the ad view is first detached from whichever row held it.
            ViewParent parentView = item.adView.getParent();
            if (parentView != null) {
                ((ViewGroup) parentView).removeView(item.adView);
            }
            // The ad fills the width, and its height comes from the ad_banner_height dimension.
            holder.adContainer.addView(
                    item.adView,
                    new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            parent.getResources().getDimensionPixelSize(R.dimen.ad_banner_height)));
        } else {
            // A recycled row may hold a loaded ad view instead of the default image.
            holder.adContainer.removeAllViews();
            holder.adContainer.addView(holder.defaultAdView);
            // The default image is put back into the container before its listener is set.
            holder.defaultAdView.setOnClickListener(houseAdClickListener);
        }

        return view;
    }

    /**
     * Binds a text-only row; an empty title leaves whatever text the reused view already shows.
     */
    @NonNull
    private View bindTextView(View reusedView, ViewGroup parent, AdItem adItem) {
        TextHolder holder;
        View view = reusedView;
        if (view == null) {
            holder = new TextHolder();
            view = inflater.inflate(R.layout.layout_text_item, parent, false);
            holder.title = (TextView) view.findViewById(R.id.action_topic);
            view.setTag(holder);
        } else {
            holder = (TextHolder) view.getTag();
        }

        if (!TextUtils.isEmpty(adItem.title)) {
            holder.title.setText(adItem.title);
        }

        return view;
    }

    /**
     * Binds a row of up to four cells from item.subItems; type is the view type from getView, so 5
     * reads GridItems, 8 SpecialItems and 6 DownloadItems.
     */
    @NonNull
    private View bindGridView(View reusedView, ViewGroup parent, AdItem item, int type) {
        GridHolder holder;
        View view = reusedView;
        if (view == null) {
            holder = new GridHolder();
            // Four slots match the four cell ids in the layout; the loops below index these arrays
            // by sub-item position, so a row shows at most four sub-items.
            holder.icons = new ImageView[4];
            holder.titles = new TextView[4];
            view = inflater.inflate(R.layout.layout_gallery, parent, false);
            holder.icons[0] = (ImageView) view.findViewById(R.id.cell_img1);
            holder.icons[1] = (ImageView) view.findViewById(R.id.cell_img2);
            holder.icons[2] = (ImageView) view.findViewById(R.id.cell_img3);
            holder.icons[3] = (ImageView) view.findViewById(R.id.cell_img4);
            holder.titles[0] = (TextView) view.findViewById(R.id.cell_title1);
            holder.titles[1] = (TextView) view.findViewById(R.id.cell_title2);
            holder.titles[2] = (TextView) view.findViewById(R.id.cell_title3);
            holder.titles[3] = (TextView) view.findViewById(R.id.cell_title4);
            view.setTag(holder);
        } else {
            holder = (GridHolder) view.getTag();
        }

        // With no item or no sub-items the view is returned without touching its cells.
        if (item == null || item.subItems == null) {
            return view;
        }

        List list = item.subItems;

        if (5 == type) {
            for (int i = 0; i < list.size(); ++i) {
                GridItem gridItem = (GridItem) list.get(i);

                // A ready bitmap is preferred; otherwise Glide loads iconUrl in the background,
                // centre-cropped with a cross-fade.
                if (gridItem.bitmap != null) {
                    holder.icons[i].setVisibility(View.VISIBLE);
                    holder.icons[i].setImageBitmap(gridItem.bitmap);
                } else if (!TextUtils.isEmpty(gridItem.iconUrl)) {
                    holder.icons[i].setVisibility(View.VISIBLE);
                    Glide.with(parent.getContext()).load(gridItem.iconUrl).centerCrop()
                            .crossFade().into(holder.icons[i]);
                }

                if (!TextUtils.isEmpty(gridItem.title)) {
                    holder.titles[i].setVisibility(View.VISIBLE);
                    holder.titles[i].setText(gridItem.title);
                }

                // Each icon carries its own sub-item, so GridCellClickListener acts on the tapped
                // cell rather than on the whole row.
                holder.icons[i].setTag(R.id.slot, gridItem);
                holder.icons[i].setOnClickListener(imageClickListener);
            }
        } else if (8 == type) {
            for (int i = 0; i < list.size(); ++i) {
                SpecialItem specialItem = (SpecialItem) list.get(i);

                if (specialItem.bitmap != null) {
                    holder.icons[i].setVisibility(View.VISIBLE);
                    holder.icons[i].setImageBitmap(specialItem.bitmap);
                } else if (!TextUtils.isEmpty(specialItem.iconUrl)) {
                    holder.icons[i].setVisibility(View.VISIBLE);
                    Glide.with(parent.getContext()).load(specialItem.iconUrl).centerCrop()
                            .crossFade().into(holder.icons[i]);
                }

                if (!TextUtils.isEmpty(specialItem.title)) {
                    holder.titles[i].setVisibility(View.VISIBLE);
                    holder.titles[i].setText(specialItem.title);
                }

                holder.icons[i].setTag(R.id.slot, specialItem);
                holder.icons[i].setOnClickListener(imageClickListener);
            }
        } else if (6 == type) {
            for (int i = 0; i < list.size(); ++i) {
                DownloadItem downloadItem = (DownloadItem) list.get(i);

                if (downloadItem.bitmap != null) {
                    holder.icons[i].setVisibility(View.VISIBLE);
                    holder.icons[i].setImageBitmap(downloadItem.bitmap);
                } else if (!TextUtils.isEmpty(downloadItem.iconUrl)) {
                    holder.icons[i].setVisibility(View.VISIBLE);
                    Glide.with(parent.getContext()).load(downloadItem.iconUrl).centerCrop()
                            .crossFade().into(holder.icons[i]);
                }

                if (!TextUtils.isEmpty(downloadItem.title)) {
                    holder.titles[i].setVisibility(View.VISIBLE);
                    holder.titles[i].setText(downloadItem.title);
                }

                holder.icons[i].setTag(R.id.slot, downloadItem);
                holder.icons[i].setOnClickListener(imageClickListener);
            }
        }

        // Cells past the sub-items are hidden again and drop the item of a recycled row.
        for (int i = list.size(); i < holder.icons.length; ++i) {
            // INVISIBLE keeps the empty cells' space, so with three sub-items only the fourth cell
            // is hidden and the first three stay where they are.
            holder.icons[i].setVisibility(View.INVISIBLE);
            holder.titles[i].setVisibility(View.INVISIBLE);
            holder.icons[i].setTag(R.id.slot, null);
        }

        return view;
    }

    /**
     * Binds a group label row; only the label equal to the ad_group_search string shows the "more"
     * link.
     */
    @NonNull
    private View bindTitleView(int position, View reusedView, ViewGroup parent) {
        TitleHolder holder;
        View view = reusedView;
        if (view == null) {
            holder = new TitleHolder();
            view = inflater.inflate(R.layout.layout_title, parent, false);
            holder.layout = (LinearLayout) view.findViewById(R.id.titleLayout);
            holder.title = (TextView) view.findViewById(R.id.titleName);
            holder.more = (TextView) view.findViewById(R.id.titleMore);
            view.setTag(holder);
        } else {
            holder = (TitleHolder) view.getTag();
        }

        // At a label position getItem returns the group's String label, as ItemGroup.getChild(0)
        // gives it.
        String label = (String) getItem(position);
        holder.title.setText(label);

        if (TextUtils.equals(label, parent.getResources().getString(R.string.ad_group_search))) {
            holder.more.setVisibility(View.VISIBLE);
            holder.more.setOnClickListener(moreClickListener);
        } else {
            // INVISIBLE rather than GONE keeps the title row's layout the same for every group.
            holder.more.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    /**
     * Binds a single-button row whose call button is handled by this adapter's onClick; for AdItem
     * type 1 that button opens a file instead of dialling.
     */
    @NonNull
    private View bindActionItemView(View reusedView, ViewGroup parent, AdItem adItem) {
        ImageTextHolder holder;
        View view = reusedView;
        if (view == null) {
            holder = new ImageTextHolder();
            view = inflater.inflate(R.layout.layout_action_item, parent, false);
            holder.icon = (ImageView) view.findViewById(R.id.action_icon);
            // Visibility and the button image are set only when the row is inflated, since they
            // are the same for every row of this view type.
            holder.icon.setVisibility(View.VISIBLE);
            holder.title = (TextView) view.findViewById(R.id.action_topic);
            holder.actionButton = (ImageView) view.findViewById(R.id.action_call);
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.actionButton.setImageResource(R.drawable.call);
            view.setTag(holder);
        } else {
            holder = (ImageTextHolder) view.getTag();
        }

        holder.icon.setImageResource(R.drawable.ad_action_icon);
        if (!TextUtils.isEmpty(adItem.title)) {
            holder.title.setText(adItem.title);
        }
        // The button carries its own item tag for onClick, separate from the tag getView puts on
        // the whole row.
        holder.actionButton.setTag(R.id.slot, adItem);
        holder.actionButton.setOnClickListener(this);

        return view;
    }

    /**
     * Binds a two-line SMS row from an SmsItem's title, body and subtitle; fields that are empty
     * keep the reused view's text.
     */
    @NonNull
    private View bindTwoLineView(View reusedView, ViewGroup parent, AdItem adItem) {
        TwoLineHolder holder;
        View view = reusedView;
        if (view == null) {
            holder = new TwoLineHolder();
            view = inflater.inflate(R.layout.layout_two_line, parent, false);
            holder.icon = (ImageView) view.findViewById(R.id.action_icon);
            holder.title = (TextView) view.findViewById(R.id.action_topic);
            holder.subtitle = (TextView) view.findViewById(R.id.action_subtopic);
            holder.detail = (TextView) view.findViewById(R.id.action_desc);
            view.setTag(holder);
        } else {
            holder = (TwoLineHolder) view.getTag();
        }

        SmsItem smsItem = null;
        if (adItem instanceof SmsItem) {
            smsItem = (SmsItem) adItem;
        }

        holder.icon.setImageResource(R.drawable.widget_title);
        if (!TextUtils.isEmpty(smsItem.title)) {
            holder.title.setText(smsItem.title);
        }
        if (!TextUtils.isEmpty(smsItem.body)) {
            holder.detail.setText(smsItem.body);
        }
        if (!TextUtils.isEmpty(smsItem.subtitle)) {
            holder.subtitle.setText(smsItem.subtitle);
        }

        return view;
    }

    /**
     * Reuses the action-item layout but shows both the SMS and call buttons; onClick tells them
     * apart by view id.
     */
    @NonNull
    private View bindThreeIconView(View reusedView, ViewGroup parent, AdItem adItem) {
        ThreeIconHolder holder;
        View view = reusedView;
        if (view == null) {
            holder = new ThreeIconHolder();
            view = inflater.inflate(R.layout.layout_action_item, parent, false);
            holder.icon = (ImageView) view.findViewById(R.id.action_icon);
            holder.icon.setVisibility(View.VISIBLE);
            holder.title = (TextView) view.findViewById(R.id.action_topic);
            holder.smsButton = (ImageView) view.findViewById(R.id.action_sms);
            holder.smsButton.setVisibility(View.VISIBLE);
            holder.callButton = (ImageView) view.findViewById(R.id.action_call);
            holder.callButton.setVisibility(View.VISIBLE);
            view.setTag(holder);
        } else {
            holder = (ThreeIconHolder) view.getTag();
        }

        holder.icon.setImageResource(R.drawable.widget_title);
        if (!TextUtils.isEmpty(adItem.title)) {
            holder.title.setText(adItem.title);
        }
        holder.smsButton.setTag(R.id.slot, adItem);
        holder.smsButton.setOnClickListener(this);

        holder.callButton.setTag(R.id.slot, adItem);
        holder.callButton.setOnClickListener(this);

        return view;
    }

    /**
     * Binds an icon-and-title row from the item's bitmap and title.
     */
    @NonNull
    private View bindSimpleView(View reusedView, ViewGroup parent, AdItem adItem) {
        SimpleHolder holder;
        View view = reusedView;
        if (view == null) {
            holder = new SimpleHolder();
            view = inflater.inflate(R.layout.layout_action_item, parent, false);
            holder.icon = (ImageView) view.findViewById(R.id.action_icon);
            holder.icon.setVisibility(View.VISIBLE);
            holder.title = (TextView) view.findViewById(R.id.action_topic);
            view.setTag(holder);
        } else {
            holder = (SimpleHolder) view.getTag();
        }

        if (adItem.bitmap != null) {
            holder.icon.setImageBitmap(adItem.bitmap);
        } else {
            // Clearing the image stops a recycled row from showing the previous item's icon.
            holder.icon.setImageDrawable(null);
        }
        if (!TextUtils.isEmpty(adItem.title)) {
            holder.title.setText(adItem.title);
        }

        return view;
    }

    /**
     * The elements are copied into the adapter's own list, so later changes to the caller's list
     * are not seen; null just empties the adapter.
     */
    public void setItems(List data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Sum of the group counts, each including its label: groups with 2 and 3 children give 3 +
        // 4 = 7 positions.
        int cnt = 0;
        if (null != items) {
            for (Iterator iterator = items.iterator(); iterator.hasNext();) {
                ItemGroup group = (ItemGroup) iterator.next();
                cnt += group.getCount();
            }
        }
        return cnt;
    }

    // Positions run through the groups in order; each group starts with its label.
    @Override
    public Object getItem(int position) {
        if (null != items) {
            int offset = 0;
            for (Iterator iterator = items.iterator(); iterator.hasNext();) {
                ItemGroup itemGroup = (ItemGroup) iterator.next();
                int cnt = itemGroup.getCount();
                // Example with groups of counts 3 and 4: position 4 fails 4 - 0 < 3, so offset
                // becomes 3; then 4 - 3 = 1 < 4 returns the second group's first child. Positions
                // at or past the total return null.
                if (position - offset < cnt) {
                    return itemGroup.getChild(position - offset);
                }
                offset += cnt;
            }
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so ids are not stable across setItems.
        return position;
    }

    // Maps an item's type to one of the row layouts; group labels use layout 9.
    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        // A position past the end of the data has no item and throws here.
        if (item == null) {
            throw new RuntimeException();
        }

        if (item instanceof String) {
            return 9;
        }

        if (item instanceof AdItem) {
            int type = ((AdItem) item).type;
            // AdItem type codes map as 8→5, 11→8, 10→7, 9→6, 0→0, 2→1, 3→2, 1→3 and 4→4; any other
            // code, 5 to 7 included, reaches the throw below.
            if (8 == type) {
                return 5;
            }
            if (11 == type) {
                return 8;
            }
            if (10 == type) {
                return 7;
            }
            if (9 == type) {
                return 6;
            }
            if (0 == type) {
                return 0;
            }
            if (2 == type) {
                return 1;
            }
            if (3 == type) {
                return 2;
            }
            if (1 == type) {
                return 3;
            }
            if (4 == type) {
                return 4;
            }
        }

        throw new RuntimeException();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The ListView recycles rows by these codes, so a convertView passed here was bound for
        // the same layout and its holder cast is valid.
        int type = getItemViewType(position);

        View view;
        switch (type) {
            case 0:
                AdItem simpleItem = (AdItem) getItem(position);
                view = bindSimpleView(convertView, parent, simpleItem);
                // Single-item rows are tagged and sent to ItemClickListener; grid, banner and
                // title rows get no row listener, since their cells or links have their own.
                view.setTag(R.id.slot, simpleItem);
                view.setOnClickListener(itemClickListener);
                break;
            case 1:
                AdItem threeItem = (AdItem) getItem(position);
                view = bindThreeIconView(convertView, parent, threeItem);
                view.setTag(R.id.slot, threeItem);
                view.setOnClickListener(itemClickListener);
                break;
            case 2:
                AdItem twoItem = (AdItem) getItem(position);
                view = bindTwoLineView(convertView, parent, twoItem);
                view.setTag(R.id.slot, twoItem);
                view.setOnClickListener(itemClickListener);
                break;
            case 3:
                AdItem actionItem = (AdItem) getItem(position);
                view = bindActionItemView(convertView, parent, actionItem);
                view.setTag(R.id.slot, actionItem);
                view.setOnClickListener(itemClickListener);
                break;
            case 4:
                AdItem textItem = (AdItem) getItem(position);
                view = bindTextView(convertView, parent, textItem);
                view.setTag(R.id.slot, textItem);
                view.setOnClickListener(itemClickListener);
                break;
            case 5:
                AdItem galleryItem = (AdItem) getItem(position);
                // Gallery rows of GridItems; case 6 binds DownloadItems and case 8 SpecialItems
                // through the same method.
                view = bindGridView(convertView, parent, galleryItem, 5);
                break;
            case 6:
                AdItem recentAppsItem = (AdItem) getItem(position);
                view = bindGridView(convertView, parent, recentAppsItem, 6);
                break;
            case 7:
                view = bindBannerView(position, convertView, parent);
                break;
            case 8:
                AdItem specialItem = (AdItem) getItem(position);
                view = bindGridView(convertView, parent, specialItem, 8);
                break;
            case 9:
                view = bindTitleView(position, convertView, parent);
                break;
            default:
                throw new RuntimeException("invalid item type: " + type);
        }

        return view;
    }

    @Override
    public int getViewTypeCount() {
        // Must be greater than the largest view type code, 9, as ListView requires.
        return 10;
    }

    /**
     * Handles the SMS and call buttons of action and three-icon rows, using the item tagged on the
     * button.
     */
    @Override
    public void onClick(View v) {
        AdItem item = (AdItem) v.getTag(R.id.slot);
        if (null == item) {
            return;
        }

        int id = v.getId();
        if (R.id.action_sms == id) {
            ActionItem actionItem = null;
            if (item instanceof ActionItem) {
                actionItem = (ActionItem) item;
            }
            // The SMS button always reads the phone number of an ActionItem.
            DeviceInfo.sendSms(v.getContext(), actionItem.phoneNumber);
        } else if (R.id.action_call == id) {
            // For AdItem.type 1 the call button opens a file from the filePath and mimeType of a
            // MediaItem instead of dialing.
            if (1 == item.type) {
                MediaItem mediaItem = null;
                if (item instanceof MediaItem) {
                    mediaItem = (MediaItem) item;
                }
                DeviceInfo.openFile(v.getContext(), mediaItem.filePath, mediaItem.mimeType);
            } else {
                // Every type other than 1 dials the ActionItem's number through
                // DeviceInfo.callPhone.
                ActionItem actionItem = null;
                if (item instanceof ActionItem) {
                    actionItem = (ActionItem) item;
                }
                DeviceInfo.callPhone(v.getContext(), actionItem.phoneNumber);
            }
        }
    }

}
