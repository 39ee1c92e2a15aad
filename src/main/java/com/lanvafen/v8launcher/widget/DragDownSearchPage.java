package com.lanvafen.v8launcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lanvafen.v8launcher.EventTracker;
import com.lanvafen.v8launcher.R;
import com.lanvafen.v8launcher.ThreadHelper;
import com.lanvafen.v8launcher.data.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class DragDownSearchPage extends SearchLayout {
    private static final String TAG = DragDownSearchPage.class.getSimpleName();

    @Override
    public void destroyAds() {
        if(items != null)
            items.clear();
        refreshAds();
        clearContainer.setVisibility(VISIBLE);
        searchInput.setEnabled(true);
        searchInput.requestFocus();
        ((InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);        super.destroyAds();
    }

    @Override
    protected void onSearchStarted(String match) {
        super.onSearchStarted(match);
        // Each tracked search event carries the raw query text.
        EventTracker.trackEvent(launcher, "HSDB02", match);
    }

    @Override
    protected void onSearchDone(String match) {
        super.onSearchDone(match);
        EventTracker.trackEvent(launcher, "HSDB03", match);
    }

    @Override
    protected void onSearchCleared(String lastMatch) {
        super.onSearchCleared(lastMatch);
    }

    @Override
    protected void onSearchChanged(String newMatch) {
        super.onSearchChanged(newMatch);
        EventTracker.trackEvent(launcher, "HSDB01", newMatch);
    }

    public DragDownSearchPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds one history group with up to four of the most recent apps. An empty history adds
     * nothing. items must be non-null here.
     */
    final void loadSearchHistory() {
        List<AppInfo> history = launcher.getLaunchModel().getHistory();
        if (history.isEmpty()) {
            return;
        }

        ItemGroup historyGroup = new ItemGroup(getResources()
                .getString(R.string.search_history));

        AdItem adItem = new AdItem();
        // Type 9 is set on the group item and on each of its sub items alike.
        adItem.type = 9;
        adItem.summary = getResources().getString(R.string.search_history);
        adItem.subItems = new ArrayList<>();
        // newest entries first, at most four
        for (int i = history.size() - 1; adItem.subItems.size() < 4 && i >= 0; i--) {
            AppInfo aif = history.get(i);
            DownloadItem itm = new DownloadItem();
            itm.bitmap = model.getIconByIntent(aif.generateId());
            itm.title = aif.title;
            itm.appInfo = aif;

            itm.type = 9;
            adItem.subItems.add(itm);
        }

        historyGroup.addChild(adItem);
        items.add(historyGroup);
    }

    /**
     * The text in the field when the page was last reset. SearchPageRefresher reports it again.
     */
    String query;

    /**
     * Runs on the loader thread before loadSearchHistory: keeps the current text and drops the
     * groups of the last showing, so the history group is never added twice.
     */
    final void resetResults() {
        query = searchText;
        items.clear();
    }

    /**
     * Runs on the main thread once the history is loaded: adds the banner slot after it and shows
     * the groups.
     */
    final void refreshSearchResults() {
        addAdSection();
        showResults(items);
    }

    @Override
    public void onPostShow() {
        ThreadHelper threadHelper = ThreadHelper.getInstance();
        // Post-show work runs on the loader thread through SearchHistoryLoader, not on the UI thread.
        threadHelper.runOnLoaderThread(new SearchHistoryLoader(this));
    }

    @Override
    public void refreshAds() {
        // Ad ids must be set before super.refreshAds so the reload uses the drawer ad units.
        setADMobID(R.string.admob_drawer_ad);
        setFacebookID(R.string.fb_drawer_ad);
        super.refreshAds();
    }

    @Override
    public void hideAds() {
        super.hideAds();
    }

    /**
     * Logs the open first, then resets the page through destroyAds.
     */
    public void openSearch() {
        EventTracker.trackEvent(getContext(),"HSD001",null);
        destroyAds();
    }

    /**
     * Clears the text and hides the keyboard before the ads are hidden.
     */
    public void closeSearch() {
        clearText();
        hideKeyboard();
        hideAds();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_search) {
            EventTracker.trackEvent(v.getContext(),"HSD002",null);
        }
        super.onClick(v);
    }
}
