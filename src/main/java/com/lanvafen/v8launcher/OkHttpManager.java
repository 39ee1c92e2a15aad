package com.lanvafen.v8launcher;

import okhttp3.OkHttpClient;
import okhttp3.Interceptor;
import okhttp3.Cache;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanvafen.v8launcher.utils.DeviceInfo;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Holds the shared HTTP client. Responses are kept in a disk cache under "http_cache"; the cache interceptor
 * forces cached responses while no network is connected.
 */
public class OkHttpManager
{
    static final String TAG = OkHttpManager.class.getSimpleName();
    // When set, responses and their cache and network parts are logged.
    static boolean debugMode = false;
    /**
     * Java system property naming a server ("http://host:port") that receives every request in
     * place of the hosts the code names; unset on a device.
     */
    public static final String SERVER_PROPERTY = "v8launcher.server";

    private final OkHttpClient httpClient;
    static OkHttpManager instance;
    static Context appContext;
    int versionCode;
    public static OkHttpManager getInstance() {
        synchronized (OkHttpManager.class) {
            if (instance == null) {
                instance = new OkHttpManager();
            }
            return instance;
        }
    }

    public static void init(Context context) {
        if (null == context) {
            throw new IllegalArgumentException("context must not be null!");
        }
        appContext = context;
    }

    private OkHttpManager() {
        if (appContext == null) {
            throw new IllegalArgumentException("context must not be null!");
        }
        versionCode = DeviceInfo.getAppVersionCode(appContext);
        File cacheDir = new File(appContext.getCacheDir(), "http_cache");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new ServerInterceptor());
        builder.addInterceptor(createCacheInterceptor(appContext));
        builder.retryOnConnectionFailure(true);
        Cache cache = new Cache(cacheDir, 10 * 1024 * 1024);
        builder.cache(cache);
        builder.connectTimeout(30000, TimeUnit.MILLISECONDS);
        builder.readTimeout(30000, TimeUnit.MILLISECONDS);
        httpClient = builder.build();
    }

    private Interceptor createCacheInterceptor(final Context context) {
        return new CacheInterceptor(this, context);
    }

    final boolean isNetworkAvailable(Context context) {

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo[] networkInfo = manager.getAllNetworkInfo();
            if (networkInfo != null) {
                boolean isAvailable = false;
                for (int i = 0; i < networkInfo.length; i++) {
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        isAvailable = true;
                        break;
                    }
                }
                return isAvailable;
            }
        }
        return false;
    }

    /**
     * The shared client, for callers that fetch a body themselves (file downloads).
     */
    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    public RequestBuilder newGetRequest() {
        return new RequestBuilder(1, httpClient);
    }

    public RequestBuilder newPostRequest() {
        return new RequestBuilder(2, httpClient);
    }
}
