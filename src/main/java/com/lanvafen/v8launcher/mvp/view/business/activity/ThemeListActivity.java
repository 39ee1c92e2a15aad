/*
 * Theme list screen. It gives BaseListActivity an ItemListFragment and a list presenter that loads
 * VSCommonItem entries from the theme list endpoint, with refresh and load-more enabled. It then
 * starts that presenter and wires the title bar's my-themes button to
 * ThemeDownloadManagerActivity.
 */
package com.lanvafen.v8launcher.mvp.view.business.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import com.lanvafen.v8launcher.BaseListActivity;
import com.lanvafen.v8launcher.BasePresenter;
import com.lanvafen.v8launcher.ItemListFragment;
import com.lanvafen.v8launcher.ListPresenter;
import com.lanvafen.v8launcher.ListPresenterBuilder;
import com.lanvafen.v8launcher.R;
import com.lanvafen.v8launcher.activity.ThemeDownloadManagerActivity;
import com.lanvafen.v8launcher.vsdata.VSCommonItem;

public class ThemeListActivity extends BaseListActivity
{
	@Override
	protected void init(Bundle savedInstanceState)
	{
		super.init(savedInstanceState);
		getPresenter().start();
		// The title bar's "My themes" opens the downloaded themes; their "more" button comes back.
		findViewById(R.id.my_themes).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivity(ThemeDownloadManagerActivity.createIntent(ThemeListActivity.this));
			}
		});
	}

	@Override
	protected Fragment createFragment()
	{
		return new ItemListFragment();
	}

	protected ListPresenter createListPresenter()
	{
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Converts 8 dp to pixels: at density 2.0 this is 16 px, at 1.5 it is 12 px.
		final int START_OFFSET_PX = (int) (8.0f * metrics.density);

		// Passing false pads the top instead of the bottom, so each item gets 8 dp above it and on
		// both sides.
		ItemSpacingDecoration decor = new ItemSpacingDecoration(START_OFFSET_PX, false);
		return new ListPresenterBuilder().setLoadMoreEnabled(true)
				.setRefreshEnabled(true).setUrl("http://api.launcher.example/api/theme/list/")
				.setItemClass(VSCommonItem.class).setItemDecoration(decor).build();
	}

	@Override
	protected BasePresenter createPresenter()
	{
		return createListPresenter();
	}
}
