package com.lanvafen.v8launcher;

import android.text.TextUtils;
import android.util.Log;

import com.lanvafen.v8launcher.data.VSPagedList;
import com.lanvafen.v8launcher.data.VSPagedListBuilder;
import com.lanvafen.v8launcher.data.VSPagedListListener;

import java.util.HashMap;

/**
 * The type Page loader.
 */
public class PageLoader extends BaseLoader {
    private final String TAG = getClass().getSimpleName();
    /**
     * The Request method.
     * 当前请求的方式GET OR POST
     */
    private int requestMethod = 1;
    /**
     * The Request url.
     * <p/>
     * 请求URL
     */
    private StringBuffer urlTemplate;
    /**
     * The Class.
     * <p/>
     * 模型类Class对象
     */
    private Class modelClass;
    /**
     * The Page request.
     * <p/>
     * 分页请求配置信息
     */
    private VSPagedListListener parseConfig;
    /**
     * The Pagable.
     * <p/>
     * 是否进行分页请求
     */
    private boolean pageable;
    private boolean useCache;
    /**
     * The Current page.
     * <p/>
     * 当前请求的页码
     */
    private int page = 1;
    /**
     * The Body provider.
     * <p/>
     * POST请求相关
     */
    private BodyProvider bodyProvider;
    /**
     * The Request.
     * <p/>
     * 当前执行的请求
     */
    private okhttp3.Call request;
    long requestDuration;
    long startTime;
    long responseTime;

    /**
     * Set when a request starts and cleared by PageResponseCallback on success or failure.
     */
    boolean loading = false;

    /**
     * Instantiates a new Page loader.
     *
     * @param builder the builder
     */
    PageLoader(PageLoaderBuilder builder) {
        // URL and model class are required.
        if (builder.url == null || builder.clz == null)
            throw new NullPointerException("builder.url == null || builder.clz == null");

        this.pageable = builder.pageable;
        this.useCache = builder.useCache;
        this.modelClass = builder.clz;
        this.parseConfig = builder.parseConfig;
        this.requestMethod = builder.requestMethod;
        this.bodyProvider = builder.bodyProvider;
        // Must come after pageable is assigned, because the template depends on it.
        this.urlTemplate = buildUrlTemplate(builder.url);

    }

    /**
     * Build url string buffer.
     *
     * @param url the url
     * @return the string buffer
     */
    private StringBuffer buildUrlTemplate(String url) {
        StringBuffer sb = new StringBuffer(url);
        if (pageable) {
            // Example: "/list?cat=3" becomes "/list?cat=3&page=%d", and "/list" becomes
            // "/list?page=%d".
            if (url.contains("?")) {
                sb.append("&page=%d");
            } else {
                sb.append("?page=%d");
            }
        }
        return sb;
    }

    /**
     * Notify error.
     *
     * @param loadType the load type
     * @param msg      the msg
     */
    final void notifyError(int loadType, String msg) {
        // Posted to the main thread, so errors reach the presenter on the same thread as
        // successes.
        ThreadHelper.getInstance().runOnMainThread(new ErrorTask(this, loadType, msg));
    }

    /**
     * Start request.
     *
     * @param url      the url
     * @param page     the page
     * @param loadType 0 刷新, 1 加载第一页, 3 加载更多
     */
    private void startRequest(String url, int page, int loadType) {
        // An empty URL or a detached loader skips the request, and no callback follows.
        if (!TextUtils.isEmpty(url) && isAttached()) {
            loading = true;
            requestDuration = startTime = System.currentTimeMillis();
            StringCallback callback = createCallback(loadType);
            CacheMode cm = CacheMode.UseCache;

            // Only page 1 can use the cache. Refresh forces a new fetch, first load reads the
            // cache, and load-more bypasses it.
            if (page == 1 && useCache) {//第一页
                if (loadType == 0) {
                    cm = CacheMode.Refresh;
                } else if (loadType == 1) {
                    cm = CacheMode.UseCache;
                } else if (loadType == 3) {
                    cm = CacheMode.NoCache;
                }
            } else {
                cm = CacheMode.NoCache;
            }

            if (requestMethod == 1) {
                request = OkHttpManager.getInstance().newGetRequest().url(url).callback(callback).cacheMode(cm).execute();
            } else if (requestMethod == 2) {
                Log.d(TAG, "mRequestMethod == REQUEST_METHOD_POST");
                HashMap map = null;
                if (bodyProvider != null) {
                    map = bodyProvider.getBody();
                    Log.d(TAG, "body = " + map);
                }
                request = OkHttpManager.getInstance().newPostRequest().url(url).body(map).callback(callback).cacheMode(cm).execute();
            }
        }
    }

    /**
     * Parse entity vs paged list.
     *
     * @param result the result
     * @return the vs paged list
     */
    VSPagedList parseEntity(String result) {
        VSPagedList entity = null;
        // Returns null when detached or when there is no response body.
        if (isAttached() && result != null) {
            entity = new VSPagedListBuilder()
                    .setItemType(modelClass)
                    .setListener(parseConfig)
                    .build();
            entity.parseResponse(result);
            entity.notifyListener();
        }
        return entity;
    }

    /**
     * Refresh.
     *
     * @param loadType the load type
     */
    private void refresh(int loadType) {
        this.page = 1;
        String url = buildUrl(this.page);
        // A refresh replaces any running request instead of waiting for it.
        if (this.loading) {
            cancel();
        }
        startRequest(url, this.page, loadType);
    }

    /**
     * Load first page.
     *
     * @param loadType the load type
     */
    private void loadFirstPage(int loadType) {
        this.page = 1;
        String url = buildUrl(this.page);
        // A first-page load is ignored while any request is running.
        if (!this.loading) {
            startRequest(url, this.page, loadType);
        }
    }

    /**
     * Load more.
     *
     * @param loadType the load type
     */
    private void loadMore(int loadType) {
        if (!this.loading) {
            if (!pageable) {
                //此页面的数据源没有分页,所以所有页面全部加载完成就直接回调Presenter接口
                if (callback != null)
                    this.callback.onStateChanged(loadType);
            } else {
                //if the data source has more data, request the next page
                if (((PageDataSource) model).hasMore()) {
                    // The next page follows the data source's current page. Example: current page
                    // 2 requests page 3.
                    this.page = (((PageDataSource) model).getCurrentPage()) + 1;
                    startRequest(buildUrl(this.page), this.page, loadType);
                } else {
                    if (callback != null)
                        callback.onError(loadType, "No more data need to load");
                }
            }
        }
    }

    /**
     * Build url string.
     *
     * @param page the page
     * @return the string
     */
    private String buildUrl(int page) {
        String url;
        if (pageable) {
            try {
                // If format fails, for example because the URL contains other % signs, the
                // placeholder is replaced as plain text.
                url = String.format(urlTemplate.toString(), page);
            } catch (Exception e) {
                url = this.urlTemplate.toString().replace("page=%d", "page=" + page);
            }
        } else {
            url = this.urlTemplate.toString();
        }
        return url;
    }

    /**
     * Create callback string callback.
     *
     * @param loadType the load type
     * @return the string callback
     */
    private StringCallback createCallback(int loadType) {
        return new PageResponseCallback(this, loadType);
    }

    /**
     * Cancel.
     */
    @Override
    public void cancel() {
        if (request != null) {
            this.request.cancel();
            this.request = null;
        }
    }

    /**
     * Load
     * param loadType 0 刷新, 1 加载第一页, 3 加载更多
     * <p/>
     * 加载有三种情况第一页、加载更多、刷新
     * 各种加载需判断当前是否正在请求,然后决定是否处理此次调用。
     */
    @Override
    public void load(int loadType) {
        if (isAttached()) {
            // When attached, a missing model or context throws. When detached, load does nothing.
            if (model == null || context == null)
                throw new NullPointerException("mModel == null || mContext == null");
            //刷新第一页
            if (loadType == 0) {
                refresh(loadType);
            }
            //加载第一页
            else if (1 == loadType) {
                loadFirstPage(loadType);
            }
            //加载更多
            else if (3 == loadType) {
                loadMore(loadType);
            }
        }
    }

    /**
     * Detach and recycle memory.
     */
    @Override
    public void detach() {
        // Detaching first nulls model, so ParseTask and DispatchTask find no model and stop.
        super.detach();
        cancel();
        this.modelClass = null;
        this.urlTemplate = null;
        this.bodyProvider = null;
        this.parseConfig = null;
        this.callback = null;
    }
}
