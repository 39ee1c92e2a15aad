/*
 * A search panel that also listens to the custom page's scroll events: a visibility change logs an
 * event and cycles the ads, and hiding clears the text and the ads. Its site shortcuts come from a
 * JSON config saved under pref_search_config, or from the built-in resource arrays when none is
 * saved. onPostShow fills an empty result list on the loader thread through SiteLoadRunnable,
 * which then has SiteLoadedRunnable add the ads and show the results on the main thread.
 */
package com.lanvafen.v8launcher.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lanvafen.v8launcher.EventTracker;
import com.lanvafen.v8launcher.R;
import com.lanvafen.v8launcher.ThreadHelper;
import com.lanvafen.v8launcher.utils.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchWidget extends SearchLayout implements PageScrollListener {
	private static final String TAG = SearchWidget.class.getSimpleName();
	/**
	 * Indexed in step with the title resource array, so it needs at least as many icons as there
	 * are titles.
	 */
	private int[] siteIcons = { R.drawable.site_facebook,
			R.drawable.site_google, R.drawable.site_more, R.drawable.site_map };
	private List siteList;

	private int loadCounter;

	public SearchWidget(Context context) {
		super(context);
	}

	private List getSiteList() {
		List list = siteList;
		// Builds the list on first use and returns the cached list after that. A saved config goes
		// through parseSites, whose result can be null if the JSON is bad.
		if (siteList == null) {
			siteList = new ArrayList();
			String oldConfig = SharedPrefs.getString(getContext(),
					"pref_search_config");
			if (!TextUtils.isEmpty(oldConfig)) {
				list = parseSites(oldConfig);
			} else {
				String[] titles = getResources().getStringArray(
						R.array.search_site_titles);
				String[] urls = getResources().getStringArray(
						R.array.search_site_url);
				for (int i = 0; i < titles.length; i++) {
					SpecialItem si = new SpecialItem();
					si.title = titles[i];
					si.bitmap = model.loadResourceBitmap(siteIcons[i]);
					si.linkUrl = urls[i];
					si.type = 11;
					siteList.add(si);
				}
				return siteList;
			}
		}
		return list;
	}

	final void addSiteSection() {
		ItemGroup itemg = new ItemGroup(getResources().getString(
				R.string.title_search_sites));
		AdItem ai = new AdItem();
		ai.type = 11;
		ai.summary = getResources().getString(R.string.title_search_sites);
		ai.subItems = getSiteList();
		itemg.addChild(ai);
		items.add(itemg);
	}

	@Override
	public void destroyAds() {
		// The counter runs 0 to 3: the first three calls increment it, the fourth clears the
		// cached items so they are rebuilt on the next show, and every call refreshes the ads.
		if (loadCounter == 3) {
			loadCounter = 0;
			if (items != null) {
				items.clear();
			}
		} else {
			loadCounter++;
		}
		refreshAds();
		super.destroyAds();
	}

	@Override
	public void onOverscrollProgress(float progress) {
	}

	@Override
	protected void onSearchChanged(String text) {
		super.onSearchChanged(text);
		EventTracker.trackEvent(launcher, "HSLB01", text);
	}

	@Override
	public void onExtraScreenVisibilityChanged(boolean visible) {
		EventTracker.trackEvent(getContext(), "HSL001", null);
		destroyAds();
	}

	@Override
	public void onCustomScreenHidden() {
		clearText();
		hideAds();
	}

	@Override
	public void hideAds() {
		super.hideAds();
	}

	@Override
	protected void onSearchStarted(String url) {
		super.onSearchStarted(url);
		EventTracker.trackEvent(launcher, "HSLB02", url);
	}

	@Override
	protected void onSearchDone(String url) {
		super.onSearchDone(url);
		EventTracker.trackEvent(launcher, "HSLB03", url);
	}

	@Override
	protected void onSearchCleared(String url) {
		super.onSearchCleared(url);
	}

	@Override
	public void applySearchConfig(String config) {
		super.applySearchConfig(config);
		// Saving and parsing happen on the loader thread, while destroyAds runs at once on the
		// caller's thread.
		ThreadHelper.getInstance().runOnLoaderThread(
				new SaveSearchConfigRunnable(this, config));
		destroyAds();
	}

	public List saveAndParseSites(String jsonConfig) {
		SharedPrefs.saveString(getContext(), "pref_search_config", jsonConfig);
		return parseSites(jsonConfig);
	}

	@Override
	public void onPostShow() {
		// Loading starts only when the list is empty, so items built earlier are reused until
		// destroyAds clears them.
		if (items.size() == 0) {
			ThreadHelper.getInstance().runOnLoaderThread(
					new SiteLoadRunnable(this));
		}
	}

	public List parseSites(String result) {
		if (siteList == null) {
			siteList = new ArrayList();
		} else {
			siteList.clear();
		}
		try {
			JSONObject json = new JSONObject(result);
			json = json.getJSONObject("data");
			JSONArray apps = json.getJSONArray("site");
			// At most four sites are kept; any further entries in the JSON are dropped.
			int size = apps.length() > 4 ? 4 : apps.length();
			for (int i = 0; i < size; i++) {
				JSONObject site = (JSONObject) apps.get(i);
				SpecialItem si = new SpecialItem();
				si.type = 11;
				si.fromJson(site);
				siteList.add(si);
			}
		} catch (Exception e) {
			// On any parse failure the method returns null, while siteList, already cleared, keeps
			// only the sites added before the failure.
			e.printStackTrace();
			return null;
		}
		return siteList;
	}

	@Override
	public void addAdSection() {
		super.addAdSection();
	}

	@Override
	public void refreshAds() {
		setADMobID(R.string.Ads_MOBID);
		setFacebookID(R.string.facebook_placement_id);
		super.refreshAds();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.action_albummode) {
			EventTracker.trackEvent(v.getContext(), "HSL002", null);
		}
		super.onClick(v);
	}
}
