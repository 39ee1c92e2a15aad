/*
 * Binds the activity's downloaded themes to rows and reads its themes list afresh on every call.
 * Each row shows a preview picture and a mark on the theme that is currently applied. Positions
 * found in the activity's selectedPositions also show a selected mark with an overlay.
 */
package com.lanvafen.v8launcher.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lanvafen.v8launcher.R;
import com.lanvafen.v8launcher.ViewCache;
import com.lanvafen.v8launcher.data.ThemeInfo;

class ThemeDownloadAdapter extends BaseAdapter{

	ThemeDownloadAdapter(ThemeDownloadManagerActivity t) {
		activity = t;
	}

	public int getCount() {
		// A null themes list counts as empty, but getItem and getView assume the list is set once
		// the count is positive.
		return activity.themes == null ? 0 : activity.themes.size();
	}

	public Object getItem(int i) {
		return activity.themes.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(int i, View view, ViewGroup viewgroup) {
		if (view == null)
			view = activity.inflater.inflate(R.layout.item_theme_download, viewgroup, false);
		ThemeInfo themeinfo = (ThemeInfo)activity.themes.get(i);
		ImageView imageview = (ImageView)ViewCache.findViewCached(view, R.id.theme_preview);
		TextView textview = (TextView)ViewCache.findViewCached(view, R.id.theme_current_mark);
		View selectedMark = ViewCache.findViewCached(view, R.id.theme_selected_mark);
		View selectOverlay = ViewCache.findViewCached(view, R.id.theme_select_overlay);
		// Both selection views are hidden first because a recycled row may still show them; only a
		// selected position turns them back on below.
		selectedMark.setVisibility(View.GONE);
		selectOverlay.setVisibility(View.GONE);
		if (themeinfo != null) {
			// A local picture path takes precedence. The remote preview is loaded only when no
			// local path is set. A recycled row's pending load is cancelled, and a theme with
			// neither shows no picture.
			Picasso.with(activity).cancelRequest(imageview);
			if (themeinfo.picPath != null)
				imageview.setImageURI(Uri.parse(themeinfo.picPath));
			else
			if (themeinfo.previewPath != null)
				Picasso.with(activity).load(themeinfo.previewPath).fit().into(imageview);
			else
				imageview.setImageDrawable(null);
			// Mark the theme that is currently applied
			if (TextUtils.equals(themeinfo.themeId, activity.currentThemeId))
				textview.setVisibility(View.VISIBLE);
			else
				textview.setVisibility(View.GONE);
			// Selection is keyed by row position, boxed to Integer for the lookup, so it follows
			// positions rather than themes.
			if (activity.selectedPositions.contains(Integer.valueOf(i))) {
				selectedMark.setVisibility(View.VISIBLE);
				selectOverlay.setVisibility(View.VISIBLE);
			}
		}
		return view;
	}

	final ThemeDownloadManagerActivity activity;
}
