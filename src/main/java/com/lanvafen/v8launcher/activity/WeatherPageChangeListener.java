/*
 * Moves the page indicator as the weather pager scrolls. onPageScrolled reports the index of the
 * first page being displayed, so the indicator follows a drag without waiting for a selection.
 */
package com.lanvafen.v8launcher.activity;

import android.support.v4.view.ViewPager;

class WeatherPageChangeListener implements ViewPager.OnPageChangeListener {

	@Override
	public void onPageSelected(int i) {
	}

	@Override
	public void onPageScrolled(int i, float f, int j) {
		activity.pageIndicator.setCurrentPage(i, false);
	}

	@Override
	public void onPageScrollStateChanged(int i) {
	}

	WeatherPageChangeListener(WeatherDetailActivity w) {
		activity = w;
	}

	final WeatherDetailActivity activity;
}
