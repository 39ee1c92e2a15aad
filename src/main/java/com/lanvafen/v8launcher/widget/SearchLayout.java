/*
 * Search panel over the launcher: text typed into the input goes through SearchTextWatcher, which
 * either shows the default items list or hands the query to SearchRunnable on the loader thread,
 * and showResults posts the finished list to the adapter on the main thread. Each build*Section
 * method queries one source (apps, contacts, SMS, media, web and store links), caps the hits and
 * returns its own reused list, cleared on every call. The default list holds a suggestions group,
 * taken from a saved JSON config or from built-in entries, and a sponsored group whose banner
 * refreshAds creates from the ad source preference.
 */
package com.lanvafen.v8launcher.widget;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.annotation.WorkerThread;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lanvafen.v8launcher.AppConstants;
import com.lanvafen.v8launcher.BannerAdSize;
import com.lanvafen.v8launcher.BannerAdView;
import com.lanvafen.v8launcher.IconProvider;
import com.lanvafen.v8launcher.LaunchModel.LaunchServices;
import com.lanvafen.v8launcher.R;
import com.lanvafen.v8launcher.ThreadHelper;
import com.lanvafen.v8launcher.activity.Launcher;
import com.lanvafen.v8launcher.activity.WebActivity;
import com.lanvafen.v8launcher.data.AppInfo;
import com.lanvafen.v8launcher.mvp.view.business.activity.ThemeListActivity;
import com.lanvafen.v8launcher.utils.SharedPrefs;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchLayout extends InsettableFrameLayout implements View.OnClickListener {
    private static final String TAG = SearchLayout.class.getSimpleName();
    /**
     * Current banner, either an AdView or a BannerAdView, or null after removeAds; addAdSection
     * puts it into the sponsored group.
     */
    protected View adView = null;
    /**
     * String resource ids of the AdMob unit and of the other ad unit, set through setADMobID and
     * setFacebookID and read by refreshAds.
     */
    private int adMobId;
    private LinearLayout adsBackground;
    ListAdapter adapter;
    private List appResults;
    protected View clearButton;
    protected View clearContainer;
    /**
     * Cleared on empty input and by hideAds and destroyAds.
     */
    List cachedResults;
    private List contactResults;
    private int facebookId;
    protected LinearLayout headerLayout;
    public Launcher launcher;
    /**
     * Ad source the current banner was built for; refreshAds rebuilds the banner only when the
     * preference differs from it.
     */
    protected String lastSource;
    /**
     * Default list shown while the input is empty, filled by addSuggestions and addAdSection and
     * cleared by applySearchConfig.
     */
    protected List items;
    protected IconProvider model;
    /**
     * Suggestion entries, created once and afterwards cleared and refilled in place, so the list
     * object handed out by getSuggestionList stays the same.
     */
    private List suggestions;
    protected ListView resultList;
    /**
     * Initialized with the fields, before the constructor body runs, so it is ready when initViews
     * registers it.
     */
    private TextWatcher textWatcher = new SearchTextWatcher(this);
    private List smsResults;
    private List mediaResults;
    private List settingsResults;
    protected EditText searchInput;
    /**
     * Trimmed input text, stored by SearchTextWatcher on every edit.
     */
    String searchText;

    public SearchLayout(Context context) {
        this(context, null);
    }

    public SearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be the Launcher activity; any other context fails this cast with a
        // ClassCastException.
        this.launcher = (Launcher) context;
        this.model = LaunchServices.getInstance().getIconLoader();
        initViews();
    }

    /**
     * Reads a package name from the preference under key and returns a launchable app entry for
     * it, or null when the launch model has no app with that package.
     */
    @Nullable
    private GridItem buildPackageItem(Context context, String key) {
        AppInfo info;
        String packageName = SharedPrefs.getString(context, key);
        info = this.launcher.getLaunchModel().findAppByPackage(packageName);
        if (info == null) {
            return null;
        }
        GridItem item = new GridItem();
        item.bitmap = this.model.getIconByIntent(info.generateId());
        item.title = info.title;
        item.info = info;
        item.enabled = true;
        item.category = "app";
        item.intent = info.intent;
        return item;
    }

    /**
     * Only posts a SearchRunnable for the text to the loader thread and returns at once; results
     * come back through showResults.
     */
    @WorkerThread
    void searchInBackground(String searchText) {
        ThreadHelper.getInstance().runOnLoaderThread(new SearchRunnable(this, searchText));
    }

    /**
     * Always returns one group, titled with a single space, holding two type-4 items, web search
     * and app store, each carrying the query.
     */
    final List buildSettingsSection(String searchText) {
        ItemGroup group = null;
        if (this.settingsResults == null) {
            this.settingsResults = new ArrayList();
        } else {
            this.settingsResults.clear();
        }
        group = new ItemGroup(" ");
        SearchItem item = new SearchItem();
        // Type codes set in these builders: 0 app, 1 media, 2 contact, 3 SMS, 4 web or store link,
        // 8 suggestions, 10 sponsored.
        item.type = 4;
        item.summary = " ";
        item.title = getContext().getString(R.string.search_web);
        item.query = searchText;
        group.addChild(item);
        item = new SearchItem();
        item.type = 4;
        item.summary = " ";
        item.query = searchText;
        item.title = getContext().getString(R.string.search_app_store);
        group.addChild(item);
        this.settingsResults.add(group);
        return this.settingsResults;
    }

    final List buildMediaSection(String searchText) {
        int i = 0;
        ItemGroup group = null;
        if (this.mediaResults == null) {
            this.mediaResults = new ArrayList();
        } else {
            this.mediaResults.clear();
        }
        group = new ItemGroup(getContext().getString(R.string.search_group_media));
        List videoList = queryMedia(getContext(), 6, searchText);
        List audioList = queryMedia(getContext(), 5, searchText);
        // Each kind is capped at two. Example: five videos and no audio give two video entries;
        // one video and three audio give one of each, audio first; none of either leaves the
        // returned list empty.
        int videoCount = videoList == null ? 0 : videoList.size() > 2 ? 2 : videoList.size();
        int audioCount = audioList == null ? 0 : audioList.size() > 2 ? 2 : audioList.size();
        if (videoCount == 0 && audioCount != 0) {
            while (i < audioCount) {
                group.addChild(audioList.get(i));
                i++;
            }
            this.mediaResults.add(group);
        } else if (videoCount != 0 && audioCount == 0) {
            while (i < videoCount) {
                group.addChild(videoList.get(i));
                i++;
            }
            this.mediaResults.add(group);
        } else if (videoCount != 0 && audioCount != 0) {
            group.addChild(audioList.get(0));
            group.addChild(videoList.get(0));
            this.mediaResults.add(group);
        }
        return this.mediaResults;
    }

    final List buildSmsSection(String searchText) {
        int i = 0;
        ItemGroup group = null;
        if (this.smsResults == null) {
            this.smsResults = new ArrayList();
        } else {
            this.smsResults.clear();
        }
        group = new ItemGroup(getContext().getString(R.string.search_group_messages));
        List smsList = querySms(searchText);
        // At most two messages are shown; a null result from querySms, after a failed read, counts
        // as none.
        int processCount = smsList == null ? 0 : smsList.size() > 2 ? 2 : smsList.size();
        if (processCount != 0) {
            while (i < processCount) {
                group.addChild(smsList.get(i));
                i++;
            }
            this.smsResults.add(group);
        }
        return this.smsResults;
    }

    /**
     * Searches the SMS inbox for the query anywhere in the body or sender address, newest first,
     * with at most four rows through the limit in the sort clause. Returns an empty list when the
     * provider gives no cursor and null when reading the rows throws.
     */
    private List querySms(String query) {
        ContentResolver cr = getContext().getContentResolver();
        List list = new ArrayList();
        Uri uri = Uri.parse("content://sms/inbox");
        String[] projection = new String[]{"body", "address", "date"};
        String selection = "body like ? or address like ?";
        String[] selectionArgs = new String[]{"%" + query + "%", "%" + query + "%"};
        Cursor c = cr.query(uri, projection, selection, selectionArgs, "date desc limit 4");
        if (c == null) {
            return list;
        }
        try {
            while (c.moveToNext()) {
                SmsItem smsItem = new SmsItem();
                smsItem.type = 3;
                smsItem.summary = getContext().getString(R.string.search_group_messages);
                // Column order follows the projection: title is the address, body is the message
                // text and subtitle is the raw date value.
                smsItem.title = c.getString(1);
                smsItem.body = c.getString(0);
                smsItem.subtitle = c.getString(2);
                list.add(smsItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        } finally {
            c.close();
        }
        return list;
    }

    final List buildContactsSection(String searchText) {
        int i = 0;
        ItemGroup group = null;
        if (this.contactResults == null) {
            this.contactResults = new ArrayList();
        } else {
            this.contactResults.clear();
        }
        group = new ItemGroup(getContext().getString(R.string.search_group_contacts));
        List contactList = queryContacts(searchText);
        // At most two contacts are shown; null from queryContacts counts as none.
        int processCount = contactList == null ? 0 : contactList.size() > 2 ? 2 : contactList.size();
        if (processCount != 0) {
            while (i < processCount) {
                group.addChild(contactList.get(i));
                i++;
            }
            this.contactResults.add(group);
        }
        return this.contactResults;
    }

    /**
     * Finds contacts whose display name contains the query, then runs one phone query per contact
     * to fill in a number, which stays empty when the contact has none. Returns an empty list when
     * there is no cursor and null if any step throws; both cursors are closed in finally.
     */
    private List queryContacts(String query) {
        List contacts = null;
        List contactList = new ArrayList();
        ContentResolver cr = getContext().getContentResolver();
        Uri uri = ContactsContract.Contacts.CONTENT_URI;
        String[] projection = new String[]{"_id", "display_name"};
        String selection = "display_name like ?";
        String[] selectionArgs = new String[]{"%" + query + "%"};
        Cursor c = cr.query(uri, projection, selection, selectionArgs, null);
        if (c == null) {
            return contactList;
        }
        Cursor pCur = null;
        c.getCount();
        try {
            while (c.moveToNext()) {
                String number = "";
                long id = c.getLong(c.getColumnIndex("_id"));
                // One provider query runs per matching contact, so the cost grows with the number
                // of matches.
                pCur = getContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id=" + Long.toString(id), null, null);
                // the last number of the contact wins
                while (pCur.moveToNext()) {
                    number = pCur.getString(pCur.getColumnIndex("data1"));
                }
                pCur.close();
                String name = c.getString(c.getColumnIndex("display_name"));
                ActionItem item = new ActionItem();
                item.type = 2;
                item.summary = getContext().getString(R.string.search_group_contacts);
                item.title = name;
                item.phoneNumber = number;
                contactList.add(item);
            }
            contacts = contactList;
            return contacts;
        } catch (Exception e) {
            e.printStackTrace();
            contacts = null;
            return contacts;
        } finally {
            if (pCur != null) {
                pCur.close();
            }
            c.close();
        }
    }

    final List buildAppsSection(String searchText) {
        int i = 0;
        ItemGroup group = null;
        if (this.appResults == null) {
            this.appResults = new ArrayList();
        } else {
            this.appResults.clear();
        }
        group = new ItemGroup(getContext().getString(R.string.search_group_apps));
        List appList = this.launcher.getLaunchModel().searchApps(searchText);
        // Up to three apps from the launch model's search, in the order it returns them; each
        // becomes a type-0 LaunchItem with its icon, intent and AppInfo.
        int processCount = appList == null ? 0 : appList.size() > 3 ? 3 : appList.size();
        if (processCount != 0) {
            while (i < processCount) {
                AppInfo info = (AppInfo) appList.get(i);
                LaunchItem item = new LaunchItem();
                item.bitmap = this.model.getIconByIntent(info.generateId());
                item.title = info.title;
                item.intent = info.intent;
                item.target = info;
                item.type = 0;
                item.summary = getContext().getString(R.string.search_group_apps);
                group.addChild(item);
                i++;
            }
            this.appResults.add(group);
        }
        return this.appResults;
    }

    /**
     * Builds an AdMob banner and starts loading it. The source argument goes to the listener
     * and to onSearchChanged before the request is sent.
     */
    public View createAdMobView(Context context, int adID, String source) {
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        // adID is a string resource id whose text is the ad unit id.
        adView.setAdUnitId(context.getString(adID));
        adView.setAdListener(new AdMobAdListener(this, adView, source));
        AdRequest request = new AdRequest.Builder().build();
        onSearchChanged(source);
        adView.loadAd(request);
        return adView;
    }

    /**
     * Destroys the banner only when it is an AdView, keeps the adView reference, clears cached
     * results and calls the onPostShow hook; removeAds handles both banner kinds and drops the
     * reference.
     */
    public void destroyAds() {
        if (this.adView != null && (this.adView instanceof AdView)) {
            ((AdView) this.adView).destroy();
        }
        clearSearchResults();
        onPostShow();
    }

    /**
     * An empty hook for subclasses to override, like onSearchStarted, onSearchDone,
     * onSearchCleared and onPostShow; the ad factories call this one with the ad source.
     */
    protected void onSearchChanged(String searchText) {
    }

    /**
     * Posts a SearchResultsUpdater to the main thread, so the list reaches the adapter only when
     * the main thread runs it, not during this call.
     */
    @UiThread
    void showResults(List results) {
        ThreadHelper.getInstance().runOnMainThread(new SearchResultsUpdater(this, results));
    }

    /**
     * Non-AdMob counterpart of createAdMobView: builds a standard-size BannerAdView for the unit
     * id in the string resource, sets its listener, calls onSearchChanged and starts loading.
     */
    public View createBannerAd(Context context, int adID, String source) {
        BannerAdView adView = new BannerAdView(context, getContext().getString(adID), BannerAdSize.STANDARD);
        adView.setAdListener(new BannerAdListener(this, adView, source));
        onSearchChanged(source);
        adView.loadAd();
        return adView;
    }

    /**
     * Turns the ads background transparent and pauses an AdMob banner without destroying it, then
     * clears cached results and hides the cancel container and the keyboard.
     */
    public void hideAds() {
        if (this.adsBackground != null) {
            this.adsBackground.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        }
        if (this.adView != null && (this.adView instanceof AdView)) {
            ((AdView) this.adView).pause();
        }
        clearSearchResults();
        this.clearContainer.setVisibility(View.GONE);
        hideKeyboard();
    }

    protected void onSearchStarted(String searchText) {
    }

    /**
     * Inflates the panel layout into this view, wires the text watcher and click listener, and
     * attaches a new ListAdapter to the result list.
     */
    protected void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_search_panel, this, true);
        this.headerLayout = (LinearLayout) findViewById(R.id.search_header);
        this.searchInput = (EditText) findViewById(R.id.search_input);
        this.searchInput.addTextChangedListener(this.textWatcher);
        this.searchInput.setOnClickListener(this);
        this.clearButton = findViewById(R.id.search_clear);
        this.clearButton.setOnClickListener(this);
        this.clearContainer = findViewById(R.id.search_cancel);
        this.clearContainer.setOnClickListener(this);
        this.adsBackground = (LinearLayout) findViewById(R.id.search_ads_background);
        this.resultList = (ListView) findViewById(R.id.search_result_list);
        this.adapter = new ListAdapter(getContext());
        this.resultList.setAdapter(this.adapter);
        // items is created only once. applySearchConfig() clears it rather than replacing it.
        if (this.items == null) {
            this.items = new ArrayList();
        }
    }

    protected void onSearchDone(String searchText) {
    }

    /**
     * Hides the soft keyboard for the window this view is attached to.
     */
    void hideKeyboard() {
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindowToken(), 0);
    }

    protected void onSearchCleared(String searchText) {
    }

    void clearText() {
        this.searchInput.setText("");
    }

    /**
     * Clears the default items before storing and parsing the new config, so the default list
     * stays empty until addSuggestions and addAdSection add their groups again.
     */
    public void applySearchConfig(String config) {
        if (this.items != null) {
            this.items.clear();
        }
        saveAndParse(config);
    }

    /**
     * Stores the config under pref_search_config, which getSuggestionList reads on first use, and
     * returns the parsed suggestion list.
     */
    public List saveAndParse(String config) {
        SharedPrefs.saveString(getContext(), "pref_search_config", config);
        return parseSuggestions(config);
    }

    void clearSearchResults() {
        if (this.cachedResults != null) {
            this.cachedResults.clear();
        }
    }

    public void onPostShow() {
    }

    public ListView getListView() {
        return this.resultList;
    }

    /**
     * Appends a group holding one type-8 item whose subItems are the suggestion list; each call
     * appends another group.
     */
    public void addSuggestions() {
        ItemGroup group = new ItemGroup(getResources().getString(R.string.search_group_suggestions));
        AdItem suggestionsItem = new AdItem();
        suggestionsItem.type = 8;
        suggestionsItem.summary = getResources().getString(R.string.search_group_suggestions);
        suggestionsItem.subItems = getSuggestionList();
        group.addChild(suggestionsItem);
        this.items.add(group);
    }

    public void addAdSection() {
        // A sponsored group is added when the ad preference is on or no banner exists; only with
        // the preference off and a banner present is the banner removed instead.
        if (SharedPrefs.getBoolean(getContext(), "ad_search_open", false) || this.adView == null) {
            ItemGroup group = new ItemGroup(getResources().getString(R.string.search_group_sponsored));
            BannerItem adItem = new BannerItem();
            adItem.type = 10;
            adItem.summary = getResources().getString(R.string.search_group_sponsored);
            adItem.adView = this.adView;
            group.addChild(adItem);
            this.items.add(group);
            return;
        }
        removeAds();
    }

    /**
     * Does nothing while ad_search_open is off. The source comparison is case-sensitive but the
     * admob test is not: with lastSource "admob" and the preference "AdMob", the banner is
     * rebuilt, again as AdMob, and lastSource becomes "AdMob".
     */
    public void refreshAds() {
        if (SharedPrefs.getBoolean(getContext(), "ad_search_open", false)) {
            String source = SharedPrefs.getString(getContext(), "ad_source", AppConstants.adProvider);
            if (!TextUtils.equals(source, this.lastSource)) {
                removeAds();
                this.lastSource = source;
                if (TextUtils.equals("admob", source.toLowerCase(Locale.ENGLISH))) {
                    this.adView = createAdMobView(getContext(), this.adMobId, source);
                } else {
                    // Any source other than admob gets a BannerAdView built from facebookId.
                    this.adView = createBannerAd(getContext(), this.facebookId, source);
                }
            }
        }
    }

    /**
     * Destroys either banner kind and sets adView to null.
     */
    public void removeAds() {
        if (this.adView != null) {
            if (this.adView instanceof AdView) {
                ((AdView) this.adView).destroy();
            } else if (this.adView instanceof BannerAdView) {
                ((BannerAdView) this.adView).destroy();
            }
            this.adView = null;
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The clear button only empties the text. The container also hides
        // itself and the keyboard.
        if (R.id.search_input == viewId) {
            // Tapping the input reveals the cancel container, which the cancel tap and hideAds
            // hide again.
            this.clearContainer.setVisibility(View.VISIBLE);
        } else if (R.id.search_clear == viewId) {
            this.searchInput.setText("");
        } else if (R.id.search_cancel == viewId) {
            this.searchInput.setText("");
            this.clearContainer.setVisibility(View.GONE);
            hideKeyboard();
        }
    }

    // type: 7 images, 5 audio, 6 video
    private List queryMedia(Context context, int type, String searchText) {
        // Matches the query anywhere in the display name, in the MediaStore table for the type;
        // any other type code runs no query and yields an empty list.
        List items = new ArrayList();
        Cursor cursor = null;
        String selection = "_display_name like ?";
        String[] selectionArgs = new String[]{"%" + searchText + "%"};
        String[] projection = new String[]{"_id", "_display_name", "title", "mime_type", "_size", "_data"};
        if (type == 7) {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
        } else if (type == 5) {
            cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
        } else if (type == 6) {
            cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
        }
        if (cursor != null && cursor.moveToFirst()) {
            do {
                MediaItem itemInfo = new MediaItem();
                // Every hit is type 1; mediaType keeps the table code, and the title, MIME type
                // and path come from projection columns 1, 3 and 5.
                itemInfo.type = 1;
                itemInfo.summary = getContext().getString(R.string.search_group_media);
                itemInfo.title = cursor.getString(1);
                itemInfo.mimeType = cursor.getString(3);
                itemInfo.mediaType = type;
                // filePath is left unset when the data column is null.
                if (cursor.getString(5) != null) {
                    itemInfo.filePath = cursor.getString(5);
                }
                items.add(itemInfo);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return items;
    }

    /**
     * Expects an object whose data.suggest is an array, and reads at most its first four entries,
     * so six entries give four items. An entry naming an installed package is linked to that app,
     * enabled and given type 8; other entries are kept as parsed. On a JSONException the list
     * keeps the entries read before it.
     */
    private List parseSuggestions(String searchConfigData) {
        if (this.suggestions == null) {
            this.suggestions = new ArrayList();
        } else {
            this.suggestions.clear();
        }
        try {
            JSONArray suggestArray = new JSONObject(searchConfigData).getJSONObject("data").getJSONArray("suggest");
            int loop = suggestArray.length() > 4 ? 4 : suggestArray.length();
            for (int i = 0; i < loop; i++) {
                JSONObject mapObj = (JSONObject) suggestArray.get(i);
                GridItem item = new GridItem();
                item.fromJson(mapObj);
                if (!TextUtils.isEmpty(item.packageName)) {
                    AppInfo info = this.launcher.getLaunchModel().findAppByPackage(item.packageName);
                    if (info != null) {
                        item.info = info;
                        item.intent = info.intent;
                        item.enabled = true;
                        item.type = 8;
                    }
                }
                this.suggestions.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this.suggestions;
    }

    /**
     * Null when the package saved under vshare_package_name is not a known app.
     */
    private GridItem getAppStoreConfig() {
        return buildPackageItem(getContext(), "vshare_package_name");
    }

    /**
     * Always returns an entry that opens WebActivity with a theme icon.
     */
    private GridItem getGameCenterConfig() {
        GridItem item = new GridItem();
        item.bitmap = this.model.getThemeIcon(112);
        item.title = getResources().getString(R.string.title_game_center);
        item.category = "app";
        item.enabled = true;
        item.intent = new Intent(getContext(), WebActivity.class);
        return item;
    }

    /**
     * Builds the list only on the first call; later calls return it as it stands, even when empty.
     * A non-empty saved config takes precedence; otherwise the built-in entries are added in the
     * order theme, wallpaper, app store, game center, leaving out the package-based ones whose app
     * is missing.
     */
    @NonNull
    private List getSuggestionList() {
        if (this.suggestions == null) {
            this.suggestions = new ArrayList();
            String searchConfigData = SharedPrefs.getString(getContext(), "pref_search_config");
            if (!TextUtils.isEmpty(searchConfigData)) {
                return parseSuggestions(searchConfigData);
            }
            GridItem theme = getThemeConfig();
            if (theme != null) {
                this.suggestions.add(theme);
            }
            GridItem wallpaper = getWallpaperConfig();
            if (wallpaper != null) {
                this.suggestions.add(wallpaper);
            }
            GridItem appStore = getAppStoreConfig();
            if (appStore != null) {
                this.suggestions.add(appStore);
            }
            GridItem gameCenter = getGameCenterConfig();
            if (gameCenter != null) {
                this.suggestions.add(gameCenter);
            }
        }
        return this.suggestions;
    }

    /**
     * Always returns an entry that opens ThemeListActivity.
     */
    private GridItem getThemeConfig() {
        GridItem item = new GridItem();
        item.bitmap = this.model.getThemeIcon(116);
        item.title = getResources().getString(R.string.search_suggest_themes);
        item.intent = new Intent(getContext(), ThemeListActivity.class);
        item.category = "app";
        item.enabled = true;
        return item;
    }

    /**
     * Null when the package saved under instawally_package_name is not a known app.
     */
    private GridItem getWallpaperConfig() {
        return buildPackageItem(getContext(), "instawally_package_name");
    }

    /**
     * refreshAds reads this only when it builds a new AdMob banner, so a later change waits for
     * the next rebuild.
     */
    protected void setADMobID(int id) {
        this.adMobId = id;
    }

    protected void setFacebookID(int id) {
        this.facebookId = id;
    }
}
