/*
 * Feeds the weather pager one WeatherDetailFragment per WeatherData entry and keeps a single
 * placeholder entry named Unknown whenever no real city is listed. Item ids come from the country
 * and city, and FragmentPagerAdapter uses them to find an existing fragment, so a city keeps its
 * page when positions shift. getItemPosition drops pages whose data has left the list. Fresh data
 * for a listed city replaces its entry and is pushed into the open fragment without a data-set
 * notification.
 */
package com.lanvafen.v8launcher.activity;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;

import com.lanvafen.v8launcher.data.WeatherUtils;
import com.lanvafen.v8launcher.weather.WeatherData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class WeatherPagerAdapter extends FragmentPagerAdapter {
	public WeatherPagerAdapter(FragmentManager fragmentmanager) {
		super(fragmentmanager);
		tag = getClass().getSimpleName();
		weathers = new ArrayList(3);
		fragmentManager = fragmentmanager;
	}

	// Shows a single "Unknown" page while no city weather is available
	private void addPlaceholder(boolean flag) {
		weathers.clear();
		WeatherData weatherdata = new WeatherData();
		weatherdata.city = "Unknown";
		weatherdata.country = "Unknown";
		placeholder = true;
		weathers.add(weatherdata);
		if (flag)
			notifyDataSetChanged();
	}

	/**
	 * Removes every placeholder entry through the iterator, so removal during the loop is allowed.
	 * A caller that notifies afterwards passes false, as addWeather does, so only one notification
	 * is sent.
	 */
	private void removePlaceholders(boolean flag) {
		Iterator iterator = weathers.iterator();
		do {
			if (!iterator.hasNext())
				break;
			WeatherData weatherdata = (WeatherData)iterator.next();
			if (isPlaceholder(weatherdata)) {
				iterator.remove();
				placeholder = false;
			}
		} while (true);
		if (flag)
			notifyDataSetChanged();
	}

	/**
	 * Any data whose city or country equals Unknown counts, not only the entry that addPlaceholder
	 * makes, so such data never becomes a page of its own.
	 */
	private boolean isPlaceholder(@NonNull WeatherData weatherdata) {
		return TextUtils.equals(weatherdata.country, "Unknown") || TextUtils.equals(weatherdata.city, "Unknown");
	}

	void addWeather(@NonNull WeatherData weatherdata) {
		// Placeholder data is ignored and sends no notification.
		if (!isPlaceholder(weatherdata)) {
			if (placeholder)
				removePlaceholders(false);
			weathers.add(weatherdata);
			notifyDataSetChanged();
		}
	}

	/**
	 * Replaces every entry with the same city-country hash in place and returns whether there was
	 * one. No notification is sent because open fragments are updated directly.
	 */
	private boolean replaceWeather(@NonNull WeatherData weatherdata) {
		boolean replaced = false;
		int i = 0;
		for (int j = weathers.size(); i < j; i++) {
			if (((WeatherData) (weathers.get(i))).cityCountryHash() == weatherdata.cityCountryHash()) {
				weathers.set(i, weatherdata);
				replaced = true;
			}
		}
		return replaced;
	}

	private boolean updateFragment(@NonNull WeatherData weatherdata) {
		// Offers the data to each attached fragment and stops at the first WeatherDetailFragment
		// that accepts it.
		Iterator iterator = fragmentManager.getFragments().iterator();
		while (iterator.hasNext()) {
			Fragment fragment = (Fragment)iterator.next();
			if ((fragment instanceof WeatherDetailFragment) && ((WeatherDetailFragment)fragment).updateWeather(weatherdata))
				return true;
		}
		return false;
	}

	// Keeps pages whose weather is still listed, drops the others
	@Override
	public int getItemPosition(Object obj) {
		int i;
		if (obj instanceof WeatherDetailFragment) {
			WeatherDetailFragment weatherdetailfragment = (WeatherDetailFragment)obj;
			// A fragment whose data is no longer listed is removed on the next notification.
			if (weathers.contains(weatherdetailfragment.weather))
				i = POSITION_UNCHANGED;
			else
				i = POSITION_NONE;
		} else
			i = super.getItemPosition(obj);
		return i;
	}

	@Override
	public Fragment getItem(int i) {
		// FragmentPagerAdapter calls this only when no fragment for the item id is already
		// attached.
		return WeatherDetailFragment.newInstance((WeatherData)weathers.get(i));
	}

	@Override
	public int getCount() {
		int i;
		if (weathers == null)
			i = 0;
		else
			i = weathers.size();
		return i;
	}

	@Override
	public long getItemId(int i) {
		// The id depends only on country and city, so replacing a city's data keeps the same id
		// and the same page.
		WeatherData weatherdata = (WeatherData)weathers.get(i);
		return WeatherUtils.hashOf(weatherdata.country, weatherdata.city);
	}

	public List getWeathers() {
		// Returns the live list, not a copy; changes made through it bypass notifyDataSetChanged.
		return weathers;
	}

	/**
	 * Lets each open page redraw, rereading the temperature unit preference.
	 */
	public void refreshFragments() {
		Iterator iterator = fragmentManager.getFragments().iterator();
		do {
			if (!iterator.hasNext())
				break;
			Fragment fragment = (Fragment)iterator.next();
			if (fragment instanceof WeatherDetailFragment)
				((WeatherDetailFragment)fragment).refreshContent();
		} while (true);
	}

	public void setWeathers(List list) {
		// A non-empty list replaces the entries with its real cities and notifies once; if all of
		// them were placeholders, only the placeholder remains. Example: a list holding just an
		// Unknown entry ends as one placeholder page.
		if (list != null && !list.isEmpty()) {
			weathers.clear();
			Iterator iterator = list.iterator();
			do {
				if (!iterator.hasNext())
					break;
				WeatherData weatherdata = (WeatherData)iterator.next();
				if (!isPlaceholder(weatherdata))
					weathers.add(weatherdata);
			} while (true);
			if (weathers.isEmpty())
				addPlaceholder(false);
			notifyDataSetChanged();
		} else {
			addPlaceholder(true);
		}
	}

	/**
	 * A null argument is ignored. Returns whether the city has a page.
	 */
	public boolean updateWeather(WeatherData weatherdata) {
		boolean listed = false;
		if (weatherdata != null) {
			listed = replaceWeather(weatherdata);
			updateFragment(weatherdata);
		}
		return listed;
	}

	private final FragmentManager fragmentManager;
	private List weathers;
	private final String tag;
	/**
	 * True while the list holds the placeholder added by addPlaceholder.
	 */
	private boolean placeholder;
}
