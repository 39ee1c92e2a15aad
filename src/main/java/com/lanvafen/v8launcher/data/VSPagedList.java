/*
 * Holds one page-based list of items parsed from a JSON response, along with its message, extra
 * text, paging state and update time, and serves them through PageDataSource. VSPagedListBuilder
 * must supply the item type that parseResponse converts each JSON entry into with
 * VSCommonItemConverter. setData merges another list in, notifyDataChanged resets everything, and
 * notifyListener reports the list to its VSPagedListListener.
 */
package com.lanvafen.v8launcher.data;

import com.lanvafen.v8launcher.PageDataSource;
import com.lanvafen.v8launcher.vsdata.VSCommonItem;
import com.lanvafen.v8launcher.vsdata.VSCommonItemConverter;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VSPagedList implements PageDataSource {
    public String message;
    public long lastUpdateTime;
    public String extraData;
    public VSPage paging;
    public List items;
    private final String className;
    private final boolean finished = false;
    private VSPagedListListener listener;
    private Class itemType;
    private long requestTime;
    private long parseTime;
    private long totalTime;

    /**
     * Starts with an empty VSPage and an empty mutable list so parsing and merging can add to them
     * without null checks.
     */
    public VSPagedList() {
        className = getClass().getSimpleName();
        paging = new VSPage();
        items = new ArrayList();
    }

    /**
     * Creates a list from the builder's listener, item type, page and items.
     * The item type is required.
     */
    public VSPagedList(VSPagedListBuilder builder) {
        // Defaults are set first, so a null page or item list in the builder keeps the empty ones.
        this();
        itemType = builder.itemType;
        listener = builder.listener;
        if (builder.page != null) {
            paging = builder.page;
        }
        if (builder.items != null) {
            items = builder.items;
        }
        // The check runs after the fields are copied, so a missing type makes construction throw
        // NullPointerException.
        if (itemType == null) {
            throw new NullPointerException("mItemType must not be null!");
        }
    }

    private void parseItems(JSONArray jArr) {
        int length = jArr.length();
        for (int i = 0; i < length; i++) {
            try {
                // An entry that cannot be read or converted throws here and is skipped, so items
                // can end up shorter than the JSON array.
                VSCommonItem item = VSCommonItemConverter.parse(jArr.getJSONObject(i), itemType);
                items.add(item);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public Object getItem(int position) {
        Object item = null;
        // Only a null list is absorbed here, returning null; a position outside the list is not
        // caught.
        try {
            item = items.get(position);
        } catch (NullPointerException ignored) {
        }
        return item;
    }

    @Override
    public void setRequestTime(long i) {
        requestTime = i;
    }

    @Override
    public void setData(Object data) {
        // Copies message, update time, paging and title from another VSPagedList; its items are
        // appended to the current ones rather than replacing them.
        if (data != null && data instanceof VSPagedList) {
            PageDataSource list = (PageDataSource) data;
            this.message = list.getUrl();
            this.lastUpdateTime = list.getLastUpdateTime();
            this.paging.copy(list.getPage());
            this.items.addAll(list.getItems());
            this.extraData = list.getTitle();
        }
    }

    @DebugLog
    public void parseResponse(String result) {
        long time = System.currentTimeMillis();
        try {
            JSONObject res = new JSONObject(result);
            if (res.has("msg")) {
                message = res.getString("msg");
            }
            if (res.has("data")) {
                // An object-valued data node with its own data array replaces items with a new
                // list, while a bare data array is appended to the existing items.
                Object data = res.get("data");
                if (data instanceof JSONObject) {
                    JSONObject jObj = res.getJSONObject("data");
                    if (jObj.has("extra_data")) {
                        extraData = jObj.getString("extra_data");
                    }
                    if (jObj.has("paging"))
                        paging.parse(jObj.getJSONObject("paging"));
                    if (jObj.has("data")) {
                        items = new ArrayList();
                        parseItems(jObj.getJSONArray("data"));
                    }
                } else if (data instanceof JSONArray) {
                    JSONArray jArr = (JSONArray) data;
                    parseItems(jArr);
                }
            }

            // Reached only when nothing above threw, so an override of onParsed sees a fully
            // parsed response.
            onParsed();

        } catch (Exception e) {
            e.printStackTrace();
        }
        long spent = System.currentTimeMillis() - time;
        lastUpdateTime = System.currentTimeMillis();
    }

    @Override
    public boolean hasMore() {
        // Example: page 2 with page_next 3 means more pages; page 3 with page_next 3 means none.
        return items != null && paging != null && paging.page < paging.page_next;
    }

    @Override
    public int getItemViewType(int position) {
        // -99 comes back when the list is null, the position is missing or the item is not a
        // VSCommonItem.
        int result = -99;
        try {
            result = ((VSCommonItem) items.get(position)).css;
        } catch (Exception ignored) {
        }
        return result;
    }

    public void onParsed() {
    }

    @Override
    public void setParseTime(long i) {
        parseTime = i;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void setTotalTime(long i) {
        totalTime = i;
    }

    @Override
    public int getCurrentPage() {
        return paging.page;
    }

    @Override
    public void notifyDataChanged() {
        // clears the existing data
        message = null;
        lastUpdateTime = 0;
        paging.initData();
        // Items are cleared in place, so a caller holding the list from getItems sees it emptied
        // too.
        items.clear();
        extraData = null;
    }

    @Override
    public String getUrl() {
        return message;
    }

    @Override
    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    @Override
    public VSPage getPage() {
        return paging;
    }

    @Override
    public List getItems() {
        return items;
    }

    @Override
    public String getTitle() {
        return extraData;
    }

    public void notifyListener() {
        if (listener != null) {
            listener.onListChanged(this);
        }
    }

    @Override
    public void release() {

    }
}
